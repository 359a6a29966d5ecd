/*
 * Carries an installment plan for an enquiry: the installment list, remaining fees, enquiry id and
 * status, a course subscription id, a completion status string, today's date as text and the
 * student's name. It is a serializable Jackson bean whose accessors store and return values
 * unchanged, and unknown JSON properties are ignored.
 */
package com.selsavan.stud.dto;

import com.selsavan.base.hib.Installment;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EMICommand implements Serializable{
	private List<Installment> instList;
	/**
	 * Both enqDate and todayDateStr are plain strings that are never parsed or checked here.
	 */
	private String enqDate;
	/**
	 * Null when not supplied. It is not recomputed from instList, so it can disagree with the
	 * installments it travels with.
	 */
	private Double remainingFees;
	private Long enquiryId;
	private Integer enquiryStatus;
	private Integer installmentsCourseSubscriptionId;
	private String todayDateStr;
	private String studentName;
	
	public List<Installment> getInstList() {
		return instList;
	}
	public void setInstList(List<Installment> instList) {
		this.instList = instList;
	}
	public Integer getEnquiryStatus() {
		return enquiryStatus;
	}
	public void setEnquiryStatus(Integer enquiryStatus) {
		this.enquiryStatus = enquiryStatus;
	}
	public String getEnqDate() {
		return enqDate;
	}
	public void setEnqDate(String enqDate) {
		this.enqDate = enqDate;
	}
	public Double getRemainingFees() {
		return remainingFees;
	}
	public void setRemainingFees(Double remainingFees) {
		this.remainingFees = remainingFees;
	}
	public Long getEnquiryId() {
		return enquiryId;
	}
	public void setEnquiryId(Long enquiryId) {
		this.enquiryId = enquiryId;
	}
	public Integer getInstallmentsCourseSubscriptionId() {
		return installmentsCourseSubscriptionId;
	}
	public void setInstallmentsCourseSubscriptionId(Integer installmentsCourseSubscriptionId) {
		this.installmentsCourseSubscriptionId = installmentsCourseSubscriptionId;
	}
	private String statusComplete;
	public String getStatusComplete() {
		return statusComplete;
	}
	public void setStatusComplete(String statusComplete) {
		this.statusComplete = statusComplete;
	}
	public String getTodayDateStr() {
		return todayDateStr;
	}
	public void setTodayDateStr(String todayDateStr) {
		this.todayDateStr = todayDateStr;
	}
	public String getStudentName() {
		return studentName;
	}
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
	
}
