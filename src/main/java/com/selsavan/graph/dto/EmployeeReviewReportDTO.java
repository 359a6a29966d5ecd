/*
 * Holds one employee's activity figures for a review report: counts of enquiries, students,
 * follow-ups, student notes, incomes and expenses, plus income and expense sums. Every field is a
 * boxed type, so each stays null until a setter or incoming JSON fills it, and Jackson ignores any
 * extra properties.
 */
package com.selsavan.graph.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class EmployeeReviewReportDTO {

	private String employeeCode;
	
	/**
	 * employeeId and userId are separate identifiers, and nothing in this class links one to the
	 * other.
	 */
	private Integer employeeId;
	
	private String employeeName;
	
	private Integer enquiryCount;
	
	private Integer expenseCount;
	
	/**
	 * This is the sum of expenses, kept apart from expenseCount. The lowercase "t" in the getter
	 * makes the JSON property name expensetotal.
	 */
	private Double expensetotal;
	
	private Integer followupCount;
	
	private Integer incomeCount;
	
	/**
	 * This is the sum of incomes, kept apart from incomeCount. The getter spelling gives the JSON
	 * property name incometotal.
	 */
	private Double incometotal;
	
	private Integer studentCount;
	
	private Integer studentNoteCount;
	
	
	private Integer userId;

	/**
	 * Getters return null for unset values, so a caller that unboxes the result to int will get a
	 * NullPointerException.
	 */
	public Integer getEnquiryCount() {
		return enquiryCount;
	}

	public void setEnquiryCount(Integer enquiryCount) {
		this.enquiryCount = enquiryCount;
	}

	
	public Integer getStudentCount() {
		return studentCount;
	}

	public void setStudentCount(Integer studentCount) {
		this.studentCount = studentCount;
	}

	public Integer getFollowupCount() {
		return followupCount;
	}

	public void setFollowupCount(Integer followupCount) {
		this.followupCount = followupCount;
	}

	public Integer getStudentNoteCount() {
		return studentNoteCount;
	}

	public void setStudentNoteCount(Integer studentNoteCount) {
		this.studentNoteCount = studentNoteCount;
	}

	public Integer getIncomeCount() {
		return incomeCount;
	}

	public void setIncomeCount(Integer incomeCount) {
		this.incomeCount = incomeCount;
	}

	public Double getIncometotal() {
		return incometotal;
	}

	public void setIncometotal(Double incometotal) {
		this.incometotal = incometotal;
	}

	public Integer getExpenseCount() {
		return expenseCount;
	}

	public void setExpenseCount(Integer expenseCount) {
		this.expenseCount = expenseCount;
	}

	public Double getExpensetotal() {
		return expensetotal;
	}

	public void setExpensetotal(Double expensetotal) {
		this.expensetotal = expensetotal;
	}

	public Integer getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(Integer employeeId) {
		this.employeeId = employeeId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public String getEmployeeCode() {
		return employeeCode;
	}

	public void setEmployeeCode(String employeeCode) {
		this.employeeCode = employeeCode;
	}
	
	

}
