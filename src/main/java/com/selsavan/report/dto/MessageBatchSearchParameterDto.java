/*
 * Holds the paging values and date range for a message batch search as mutable properties filled
 * through setters; Jackson skips unknown JSON properties instead of failing, and each field stays
 * null until set.
 */
package com.selsavan.report.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageBatchSearchParameterDto implements Serializable{
	/**
	 * Kept as raw text; nothing here parses or orders the two bounds.
	 */
	private String dateFrom;
	private String dateTo;
	private Integer noOfRecords;
	private String rout;
	private Integer start;
	public Integer getNoOfRecords() {
		return noOfRecords;
	}
	public void setNoOfRecords(Integer noOfRecords) {
		this.noOfRecords = noOfRecords;
	}
	public Integer getStart() {
		return start;
	}
	public void setStart(Integer start) {
		this.start = start;
	}

	public String getDateFrom() {
		return dateFrom;
	}
	public void setDateFrom(String dateFrom) {
		this.dateFrom = dateFrom;
	}
	public String getDateTo() {
		return dateTo;
	}
	public void setDateTo(String dateTo) {
		this.dateTo = dateTo;
	}
	public String getRout() {
		return rout;
	}
	public void setRout(String rout) {
		this.rout = rout;
	}
}
