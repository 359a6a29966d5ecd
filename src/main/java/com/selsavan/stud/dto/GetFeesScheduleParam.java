/*
 * Converts numeric ids to text when they are set, so no conversion happens on read; instCode is
 * stored unchanged.
 */
package com.selsavan.stud.dto;

import java.io.Serializable;
import java.util.Objects;

/** The request parameters of viewScheduleReport; the getters give them as request strings. */
public class GetFeesScheduleParam implements Serializable {

	private String studentId;
	private String enquiryId;
	private String instCode;
	private String instituteId;

	public GetFeesScheduleParam() {
	}

	public String getStudentId() {
		return studentId;
	}

	/**
	 * Objects.toString with a null default keeps a null id as null rather than turning it into the
	 * text "null"; for example 42 becomes "42".
	 */
	public void setStudentId(Integer studentId) {
		this.studentId = Objects.toString(studentId, null);
	}

	public String getEnquiryId() {
		return enquiryId;
	}

	public void setEnquiryId(Long enquiryId) {
		this.enquiryId = Objects.toString(enquiryId, null);
	}

	public String getInstCode() {
		return instCode;
	}

	public void setInstCode(String instCode) {
		this.instCode = instCode;
	}

	public String getInstituteId() {
		return instituteId;
	}

	public void setInstituteId(Integer instituteId) {
		this.instituteId = Objects.toString(instituteId, null);
	}
}
