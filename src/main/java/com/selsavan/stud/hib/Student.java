/*
 * Holds one registered student: the linked User, Enquiry, College and Brncmpgrp, the registration
 * number and date, fee totals and the next installment, and several status and note fields. All
 * values are set and read through plain accessors. Nothing is computed, so remainingFee,
 * nextInstallmentAmt and the date fields stay exactly as callers leave them.
 */
package com.selsavan.stud.hib;

import com.selsavan.base.hib.Brncmpgrp;
import com.selsavan.base.hib.User;
import com.selsavan.mobile.domain.College;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Student implements java.io.Serializable {

	private Integer studentId;
	private College college;
	private User user;
	private String regNo;
	private Date regDate;
	/**
	 * Boxed Doubles, so an unset fee reads as null rather than 0.0, and arithmetic on them must
	 * check for null first.
	 */
	private Double committedFee;
	private Double remainingFee;
	private Date nextInstallmentDate;
	/**
	 * A text form of the next installment date, kept as its own field; setNextInstallmentDate does
	 * not refresh it, and the full constructor does not set it.
	 */
	private String strNextInstallmentDate;
	/**
	 * An Integer here, while Enquiry.feesStatus and committedFeesStatus are Strings, so values
	 * can't be copied between them without conversion.
	 */
	private Integer feesStatus;
	private Double nextInstallmentAmt;
	private String syncStatus;
	private Enquiry enquiry;
	/**
	 * A primitive int, so it defaults to 0 and can never be null, unlike the boxed status fields.
	 */
	private int commingStatus;
	private String notesRemark;
	private String studentNotes;
	private String assignCertificats;
	private Brncmpgrp brncmpgrp;
	private String committedFeesStatus;
	private User registeredBy;
	/**
	 * Set only through its setter; no constructor fills it.
	 */
	private User lastUpdatedBy;
	public User getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(User lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public Student() {
	}

	public Student(Integer studentId) {
		this.studentId = studentId;
	}

	/**
	 * Builds an instance that holds only the registration number; studentId stays null.
	 */
	public Student(String regNo) {
		this.regNo = regNo;
	}

	/**
	 * committedFeesStatus comes before committedFee in the parameters, and syncStatus sits after
	 * nextInstallmentAmt, though the assignments run in another order; positional callers must
	 * follow this signature.
	 */
	public Student(College college, User user, String regNo, Date regDate,
			String committedFeesStatus, Double committedFee,
			Double remainingFee, Date nextInstallmentDate, Integer feesStatus,
			Double nextInstallmentAmt, String syncStatus, Enquiry enquiry,
			int commingStatus, Brncmpgrp brncmpgrp, User registeredBy) {
		// studentId, notesRemark, studentNotes, assignCertificats, strNextInstallmentDate and
		// lastUpdatedBy are not assigned here and stay null.
		this.college = college;
		this.user = user;
		this.regNo = regNo;
		this.regDate = regDate;
		this.syncStatus = syncStatus;
		this.committedFeesStatus = committedFeesStatus;
		this.committedFee = committedFee;
		this.remainingFee = remainingFee;
		this.nextInstallmentDate = nextInstallmentDate;
		this.feesStatus = feesStatus;
		this.nextInstallmentAmt = nextInstallmentAmt;
		this.enquiry = enquiry;
		this.commingStatus = commingStatus;
		this.brncmpgrp = brncmpgrp;
		this.registeredBy = registeredBy;
	}

	public Integer getStudentId() {
		return this.studentId;
	}

	public void setStudentId(Integer studentId) {
		this.studentId = studentId;
	}

	public College getCollege() {
		return this.college;
	}

	public void setCollege(College college) {
		this.college = college;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getRegNo() {
		return this.regNo;
	}

	public void setRegNo(String regNo) {
		this.regNo = regNo;
	}

	public Date getRegDate() {
		return this.regDate;
	}

	public void setRegDate(Date regDate) {
		this.regDate = regDate;
	}

	public Double getCommittedFee() {
		return committedFee;
	}

	public void setCommittedFee(Double committedFee) {
		this.committedFee = committedFee;
	}

	public Double getRemainingFee() {
		return remainingFee;
	}

	public void setRemainingFee(Double remainingFee) {
		this.remainingFee = remainingFee;
	}

	public Date getNextInstallmentDate() {
		return this.nextInstallmentDate;
	}

	public void setNextInstallmentDate(Date nextInstallmentDate) {
		this.nextInstallmentDate = nextInstallmentDate;
	}

	public String getStrNextInstallmentDate() {
		return this.strNextInstallmentDate;
	}

	public void setStrNextInstallmentDate(String strNextInstallmentDate) {
		this.strNextInstallmentDate = strNextInstallmentDate;
	}

	public Integer getFeesStatus() {
		return this.feesStatus;
	}

	public void setFeesStatus(Integer feesStatus) {
		this.feesStatus = feesStatus;
	}

	public Double getNextInstallmentAmt() {
		return this.nextInstallmentAmt;
	}

	public void setNextInstallmentAmt(Double nextInstallmentAmt) {
		this.nextInstallmentAmt = nextInstallmentAmt;
	}

	public String getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(String syncStatus) {
		this.syncStatus = syncStatus;
	}

	/**
	 * Returns the linked Enquiry instance itself, so edits made through it change that shared
	 * object.
	 */
	public Enquiry getEnquiry() {
		return enquiry;
	}

	public void setEnquiry(Enquiry enquiry) {
		this.enquiry = enquiry;
	}

	public int getCommingStatus() {
		return commingStatus;
	}

	public void setCommingStatus(int commingStatus) {
		this.commingStatus = commingStatus;
	}

	public String getNotesRemark() {
		return notesRemark;
	}

	public void setNotesRemark(String notesRemark) {
		this.notesRemark = notesRemark;
	}

	public String getStudentNotes() {
		return studentNotes;
	}

	public void setStudentNotes(String studentNotes) {
		this.studentNotes = studentNotes;
	}

	public String getAssignCertificats() {
		return assignCertificats;
	}

	public void setAssignCertificats(String assignCertificats) {
		this.assignCertificats = assignCertificats;
	}

	public Brncmpgrp getBrncmpgrp() {
		return brncmpgrp;
	}

	public void setBrncmpgrp(Brncmpgrp brncmpgrp) {
		this.brncmpgrp = brncmpgrp;
	}

	public String getCommittedFeesStatus() {
		return committedFeesStatus;
	}

	public void setCommittedFeesStatus(String committedFeesStatus) {
		this.committedFeesStatus = committedFeesStatus;
	}

	public User getRegisteredBy() {
		return registeredBy;
	}

	public void setRegisteredBy(User registeredBy) {
		this.registeredBy = registeredBy;
	}

}
