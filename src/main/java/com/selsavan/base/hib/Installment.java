/*
 * Serializable record of one fee installment: its amount, date text, installment number and
 * status, with links to a student, an enquiry, a user and a course subscription. The
 * eight-argument constructor sets only the core fields, so byUserName, coursesubscription and
 * courseName stay null until their setters run. JSON properties it does not declare are ignored.
 */
package com.selsavan.base.hib;

import com.selsavan.stud.hib.Coursesubscription;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Installment implements Serializable {

	// Fields

	private Integer instalmentId;
	private Integer studentId;
	/**
	 * The amount is a nullable Float, and null means no amount has been set.
	 */
	private Float amount;
	/**
	 * The date is kept as a string in whatever form the caller gives, and nothing here parses or
	 * orders it.
	 */
	private String date;
	private Integer installmentNo;
	/**
	 * The enquiry id is a Long, while the other ids in this class are Integers.
	 */
	private Long enquiryId;
	private Integer byUserId;
	private String status;
	private String byUserName;
	private Coursesubscription coursesubscription;
	private String courseName;
	
	
	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public Coursesubscription getCoursesubscription() {
		return coursesubscription;
	}

	public void setCoursesubscription(Coursesubscription coursesubscription) {
		this.coursesubscription = coursesubscription;
	}

	public String getByUserName() {
		return byUserName;
	}

	public void setByUserName(String byUserName) {
		this.byUserName = byUserName;
	}

	// Constructors

	/** default constructor */
	public Installment() {
	}

	/** full constructor */
	public Installment(Integer instalmentId, Integer studentId, Float amount,
			String date, Integer installmentNo,Long enquiryId, Integer byUserId, String status) {
		// Each argument is stored exactly as given, with no null or range checks, so instalmentId
		// may be null after construction.
		this.instalmentId = instalmentId;
		this.studentId = studentId;
		this.amount = amount;
		this.date = date;
		this.installmentNo = installmentNo;
		this.enquiryId = enquiryId;
		this.byUserId = byUserId;
		this.status = status;
	}

	// Property accessors

	public Integer getInstalmentId() {
		return this.instalmentId;
	}

	public void setInstalmentId(Integer instalmentId) {
		this.instalmentId = instalmentId;
	}

	public Long getEnquiryId() {
		return enquiryId;
	}

	public void setEnquiryId(Long enquiryId) {
		this.enquiryId = enquiryId;
	}

	public Integer getStudentId() {
		return this.studentId;
	}

	public void setStudentId(Integer studentId) {
		this.studentId = studentId;
	}

	public Float getAmount() {
		return this.amount;
	}

	public void setAmount(Float amount) {
		this.amount = amount;
	}

	public String getDate() {
		return this.date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public Integer getInstallmentNo() {
		return this.installmentNo;
	}

	public void setInstallmentNo(Integer installmentNo) {
		this.installmentNo = installmentNo;
	}

	public Integer getByUserId() {
		return this.byUserId;
	}

	public void setByUserId(Integer byUserId) {
		this.byUserId = byUserId;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
