/*
 * Holds one student payment record as a flat, serializable Jackson bean: amount, receipt number,
 * mode, category, course, remark, linked income and transaction ids, company, an uploaded file and
 * its path, and payment and income types. Values pass through the accessors unchanged, with no
 * validation or conversion, and unknown JSON properties are ignored.
 */
package com.selsavan.stud.command;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentPaymentDetailDto implements Serializable{
	/**
	 * The date is kept as text exactly as received. No format is enforced or parsed here, so
	 * sorting or comparing these values compares strings.
	 */
	private String date;
	/**
	 * A missing amount stays null rather than 0.0 because this is a wrapper Double. Summing
	 * amounts without a null check throws on unboxing.
	 */
	private Double paidAmount;
	private String receiptNo;
    private String paymentMode;
    private String paymentCategory;
    private String courseName;
    private String remark;
    /**
     * These are two independent ids, and either may be null. This class does not link them.
     */
    private Integer incomeId;
    private Integer transactionId;
    private String companyName;
    /**
     * The file name and its path are separate fields, and setting one does not update the other.
     */
    private String uploadFile;
    private String uploadFilePath;
    private String paymentType;
    private String incomeType;
  
	public String getDate() {
		return date;
	}
	public Double getPaidAmount() {
		return paidAmount;
	}
	public String getReceiptNo() {
		return receiptNo;
	}
	public String getRemark() {
		return remark;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setPaidAmount(Double paidAmount) {
		this.paidAmount = paidAmount;
	}
	public void setReceiptNo(String receiptNo) {
		this.receiptNo = receiptNo;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public Integer getIncomeId() {
		return incomeId;
	}
	public void setIncomeId(Integer incomeId) {
		this.incomeId = incomeId;
	}
	public Integer getTransactionId() {
		return transactionId;
	}
	
	public void setTransactionId(Integer transactionId) {
		this.transactionId = transactionId;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getUploadFile() {
		return uploadFile;
	}
	public void setUploadFile(String uploadFile) {
		this.uploadFile = uploadFile;
	}
	public String getUploadFilePath() {
		return uploadFilePath;
	}
	public void setUploadFilePath(String uploadFilePath) {
		this.uploadFilePath = uploadFilePath;
	}
	public String getPaymentType() {
		return paymentType;
	}
	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}
	public String getPaymentMode() {
		return paymentMode;
	}
	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}
	public String getPaymentCategory() {
		return paymentCategory;
	}
	public void setPaymentCategory(String paymentCategory) {
		this.paymentCategory = paymentCategory;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public String getIncomeType() {
		return incomeType;
	}
	public void setIncomeType(String incomeType) {
		this.incomeType = incomeType;
	}
	
}
