/*
 * Holds one project record as a mutable bean: a client user, a name, a date, text notes, an
 * integer status, three Double amounts and a next installment date, plus links to a Brncmpgrp and
 * to the user who last updated it. Fields are set and read only through plain getters, setters and
 * constructors, with no checks and no computed values. The class annotation makes Jackson skip
 * JSON properties that have no matching setter instead of failing, and the class is marked
 * Serializable.
 */
package com.selsavan.crm;

import com.selsavan.base.hib.Brncmpgrp;
import com.selsavan.base.hib.User;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Project implements Serializable {
	/**
	 * Neither the one-argument nor the twelve-argument constructor sets this field, so it stays
	 * null until setLastUpdatedBy is called.
	 */
	private User lastUpdatedBy;

	public User getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(User lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	private Integer projectId;
	private User clientUser;
	private String projName;
	private Date projectDate;
	private String description;
	private String remark;
	/**
	 * Kept as an Integer wrapper, so it can be null, and the class gives no meaning to any
	 * particular value.
	 */
	private Integer status;
	private Double commitment;
	private Double nextInstallmentAmt;
	private Date nextInstallmentDate;
	/**
	 * Stored as given: nothing here keeps it in step with commitment or nextInstallmentAmt, so a
	 * caller changing one must set the others itself.
	 */
	private Double remaining;

	private Brncmpgrp brncmpgrp;
	
	/**
	 * The full constructor also leaves this out, so it is null unless setInstituteId is called.
	 */
	private Integer instituteId;


	public Project() {
	}

	/**
	 * Creates a project that carries only its id, with every other field null.
	 */
	public Project(Integer projectId) {
		this.projectId = projectId;
	}

	public Project(Integer projectId, User clientUser, String projName,
			Date projectDate, String description, String remark,
			Integer status, Double commitment, Double nextInstallmentAmt,
			Date nextInstallmentDate, Double remaining, Brncmpgrp brncmpgrp) {
		super();
		this.projectId = projectId;
		this.clientUser = clientUser;
		this.projName = projName;
		this.projectDate = projectDate;
		this.description = description;
		this.remark = remark;
		this.status = status;
		this.commitment = commitment;
		this.nextInstallmentAmt = nextInstallmentAmt;
		this.nextInstallmentDate = nextInstallmentDate;
		this.remaining = remaining;
		this.brncmpgrp = brncmpgrp;
	}

	

	public Double getCommitment() {
		return commitment;
	}

	public void setCommitment(Double commitment) {
		this.commitment = commitment;
	}

	public User getClientUser() {
		return clientUser;
	}

	public void setClientUser(User clientUser) {
		this.clientUser = clientUser;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Double getNextInstallmentAmt() {
		return nextInstallmentAmt;
	}

	public void setNextInstallmentAmt(Double nextInstallmentAmt) {
		this.nextInstallmentAmt = nextInstallmentAmt;
	}

	public Date getNextInstallmentDate() {
		return nextInstallmentDate;
	}

	public void setNextInstallmentDate(Date nextInstallmentDate) {
		this.nextInstallmentDate = nextInstallmentDate;
	}

	public String getProjName() {
		return projName;
	}

	public void setProjName(String projName) {
		this.projName = projName;
	}

	public Date getProjectDate() {
		return projectDate;
	}

	public void setProjectDate(Date projectDate) {
		this.projectDate = projectDate;
	}

	public Integer getProjectId() {
		return projectId;
	}

	public void setProjectId(Integer projectId) {
		this.projectId = projectId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Double getRemaining() {
		return remaining;
	}

	public void setRemaining(Double remaining) {
		this.remaining = remaining;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Brncmpgrp getBrncmpgrp() {
		return brncmpgrp;
	}

	public void setBrncmpgrp(Brncmpgrp brncmpgrp) {
		this.brncmpgrp = brncmpgrp;
	}

	public Integer getInstituteId() {
		return instituteId;
	}

	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}


}
