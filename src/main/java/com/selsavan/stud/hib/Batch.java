/*
 * Represents one batch with its names, schedule, remark, status, a date range and an item-holder
 * flag, read from JSON or built through setters. Identity rests on batchId alone: equals and
 * hashCode compare only that id, and toString gives the batch name.
 */
package com.selsavan.stud.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Batch implements Serializable {

	private Integer batchId;
	private String batchName;
	private String displayBatchName;
	/**
	 * batDisplayName has a getter but no setter, and instituteId has a setter but no getter.
	 */
	private String batDisplayName;
	private String schedule;
	private String remark;
	private String status;
	private Date dateFrom;
	private Date dateTo;
	private Integer instituteId;
	/**
	 * Primitive, so it is false unless set, including when the JSON omits it.
	 */
	private boolean itemHolderStatus;

	public Batch() {
	}

	public Batch(Integer batchId) {
		this.batchId = batchId;
	}

	public Integer getBatchId() {
		return batchId;
	}

	public void setBatchId(Integer batchId) {
		this.batchId = batchId;
	}

	public String getBatchName() {
		return batchName;
	}

	public void setBatchName(String batchName) {
		this.batchName = batchName;
	}

	public String getDisplayBatchName() {
		return displayBatchName;
	}

	public void setDisplayBatchName(String displayBatchName) {
		this.displayBatchName = displayBatchName;
	}

	public String getBatDisplayName() {
		return batDisplayName;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}

	public Date getDateTo() {
		return dateTo;
	}

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}

	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}

	public boolean isItemHolderStatus() {
		return itemHolderStatus;
	}

	public void setItemHolderStatus(boolean itemHolderStatus) {
		this.itemHolderStatus = itemHolderStatus;
	}

	@Override
	public boolean equals(Object o) {
		// Equal only when both batches have a non-null batchId and the ids match, whatever their
		// names; for example new Batch(7) equals another new Batch(7). A batch with a null id
		// equals only itself, so two id-less batches stay distinct in a set.
		return this == o || o instanceof Batch && batchId != null && batchId.equals(((Batch) o).batchId);
	}

	@Override
	public int hashCode() {
		// Agrees with equals: equal ids give equal hashes, and every null-id batch hashes to 0.
		return batchId != null ? batchId.hashCode() : 0;
	}

	@Override
	public String toString() {
		// Returns the name alone, which is null for a batch built only with an id.
		return batchName;
	}
}
