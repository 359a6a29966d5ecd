/*
 * Holds one follow-up entry for an enquiry: name and mobile number, course, interest and batch, a
 * status code, a follow-up count, the next call date, the conversation text and byUser. Most
 * fields have setters, but followupId and byUser have getters only, and course has a setter only.
 */
package com.selsavan.stud.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowupDto implements Serializable {

	private Integer followupId;
	private Long enquiryNo;
	private String name;
	private String mobileNo;
	private String course;
	private String interestedIn;
	private String batch;
	/**
	 * status is a boxed Integer code whose meanings are not defined here; it and totalFollowups
	 * read as null when absent.
	 */
	private Integer status;
	private Integer totalFollowups;
	/**
	 * nextCallDate and date are Strings with no format check, so sorting or comparing them as text
	 * need not follow calendar order.
	 */
	private String nextCallDate;
	private String date;
	private String conversation;
	private String byUser;

	public Integer getFollowupId() {
		return followupId;
	}

	public Long getEnquiryNo() {
		return enquiryNo;
	}

	public void setEnquiryNo(Long enquiryNo) {
		this.enquiryNo = enquiryNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getInterestedIn() {
		return interestedIn;
	}

	public void setInterestedIn(String interestedIn) {
		this.interestedIn = interestedIn;
	}

	public String getBatch() {
		return batch;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getTotalFollowups() {
		return totalFollowups;
	}

	public void setTotalFollowups(Integer totalFollowups) {
		this.totalFollowups = totalFollowups;
	}

	public String getNextCallDate() {
		return nextCallDate;
	}

	public void setNextCallDate(String nextCallDate) {
		this.nextCallDate = nextCallDate;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getConversation() {
		return conversation;
	}

	public void setConversation(String conversation) {
		this.conversation = conversation;
	}

	public String getByUser() {
		return byUser;
	}
}
