/*
 * Returns the outcome of a student registration: the student, contact and course subscription ids,
 * the enquiry number and the committed fees, or an error message. Each field is set on its own and
 * starts null, so nothing here stops ids and errorMsg from both being filled. A reader has to
 * check which fields are non-null.
 */
package com.selsavan.stud.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentRegResponseCommand implements Serializable {

	private Integer studentId;
	private String errorMsg;
	private Long enquiryNo;
	private Double committedFees;
	private Integer courseSubscriptionId;
	private Integer contactId;

	public Integer getStudentId() {
		return studentId;
	}

	public void setStudentId(Integer studentId) {
		this.studentId = studentId;
	}

	public Long getEnquiryNo() {
		return enquiryNo;
	}

	public void setEnquiryNo(Long enquiryNo) {
		this.enquiryNo = enquiryNo;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public Double getCommittedFees() {
		return committedFees;
	}

	public void setCommittedFees(Double committedFees) {
		this.committedFees = committedFees;
	}

	public Integer getCourseSubscriptionId() {
		return courseSubscriptionId;
	}

	public void setCourseSubscriptionId(Integer courseSubscriptionId) {
		this.courseSubscriptionId = courseSubscriptionId;
	}

	public Integer getContactId() {
		return contactId;
	}

	public void setContactId(Integer contactId) {
		this.contactId = contactId;
	}
}
