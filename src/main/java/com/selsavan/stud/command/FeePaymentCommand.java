/*
 * Extends PaymentDetailBean with the student, enquiry, project and installment details a fee
 * payment needs, and is bound from JSON by Jackson, which skips unknown properties. It holds lists
 * of Brncmp, CompanyTransactionDetail and Installment objects alongside tax fields, all as plain
 * references passed in and handed back through the accessors. Every field is boxed or a reference,
 * so anything not supplied stays null.
 */
package com.selsavan.stud.command;

import com.selsavan.accounts.command.PaymentDetailBean;
import com.selsavan.base.dto.CompanyTransactionDetail;
import com.selsavan.base.hib.Brncmp;
import com.selsavan.base.hib.Installment;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeePaymentCommand extends PaymentDetailBean implements Serializable{

	/**
	 * Public as well as having accessors, so code can change it directly; Jackson still treats the
	 * field and its getter and setter as one clientUserId property.
	 */
	public Integer clientUserId;
	/**
	 * enqNo is text while enquiryNo is a Long; they are separate fields and nothing here keeps
	 * them in step.
	 */
	private String enqNo;
	private String registrationNo;
	private String firstName;
	private Long enquiryNo;
	private String lastName;
	/**
	 * Kept as text; no date parsing happens in this class.
	 */
	private String registrationDate;
	private Integer studentId;
	private Integer projectId;
	private String projectName;
	
	private Integer brnCmpGrpId;
	private List<Brncmp> brncmps;
	private Boolean receiptDisStatus;
	private String paymentType;
	private Integer instituteId;
	private Integer paymentCategoryId;
	/**
	 * The underscored name carries through the accessors, so Jackson reads and writes it as
	 * course_wise_emi.
	 */
	private Boolean course_wise_emi;
	private Integer installmentsCourseSubscriptionId;
	
	/**
	 * No access modifier, so classes in this package can reach the list directly, bypassing the
	 * accessors.
	 */
	List<CompanyTransactionDetail> companyTransactionDetails;	
	private Integer taxId;
	/**
	 * Boxed Float, null until a total is set; this class does no tax calculation.
	 */
	private Float totalTaxAmount;
	private List<Installment> emiInstallments;
	private Integer installmentId;
	
	/**
	 * A String, not a Boolean, so whatever text arrives is stored unchanged; the getIs prefix
	 * makes Jackson name the property isPaidAmountChanged.
	 */
	private String isPaidAmountChanged;
	
	
	
	public Long getEnquiryNo() {
		return enquiryNo;
	}
	/**
	 * Long, so a JSON number beyond the Integer range still binds.
	 */
	public void setEnquiryNo(Long enquiryNo) {
		this.enquiryNo = enquiryNo;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public Integer getProjectId() {
		return projectId;
	}
	public void setProjectId(Integer projectId) {
		this.projectId = projectId;
	}
	public Integer getStudentId() {
		return studentId;
	}
	public void setStudentId(Integer studentId) {
		this.studentId = studentId;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getRegistrationNo() {
		return registrationNo;
	}
	public void setRegistrationNo(String registrationNo) {
		this.registrationNo = registrationNo;
	}
	public Integer getClientUserId() {
		return clientUserId;
	}
	public void setClientUserId(Integer clientUserId) {
		this.clientUserId = clientUserId;
	}
	public String getRegistrationDate() {
		return registrationDate;
	}
	public void setRegistrationDate(String registrationDate) {
		this.registrationDate = registrationDate;
	}
	public Integer getBrnCmpGrpId() {
		return brnCmpGrpId;
	}
	public void setBrnCmpGrpId(Integer brnCmpGrpId) {
		this.brnCmpGrpId = brnCmpGrpId;
	}
	public List<Brncmp> getBrncmps() {
		return brncmps;
	}
	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getBrncmps; the same holds for the other list setters.
	 */
	public void setBrncmps(List<Brncmp> brncmps) {
		this.brncmps = brncmps;
	}
	public Boolean getReceiptDisStatus() {
		return receiptDisStatus;
	}
	public void setReceiptDisStatus(Boolean receiptDisStatus) {
		this.receiptDisStatus = receiptDisStatus;
	}
	public String getEnqNo() {
		return enqNo;
	}
	public void setEnqNo(String enqNo) {
		this.enqNo = enqNo;
	}
	public Integer getInstituteId() {
		return instituteId;
	}
	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}
	public String getPaymentType() {
		return paymentType;
	}
	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}
	public Integer getPaymentCategoryId() {
		return paymentCategoryId;
	}
	public void setPaymentCategoryId(Integer paymentCategoryId) {
		this.paymentCategoryId = paymentCategoryId;
	}
	public Boolean getCourse_wise_emi() {
		return course_wise_emi;
	}
	public void setCourse_wise_emi(Boolean course_wise_emi) {
		this.course_wise_emi = course_wise_emi;
	}
	public Integer getInstallmentsCourseSubscriptionId() {
		return installmentsCourseSubscriptionId;
	}
	public void setInstallmentsCourseSubscriptionId(
			Integer installmentsCourseSubscriptionId) {
		this.installmentsCourseSubscriptionId = installmentsCourseSubscriptionId;
	}
	
	public Integer getTaxId() {
		return taxId;
	}
	public void setTaxId(Integer taxId) {
		this.taxId = taxId;
	}
	
	public List<CompanyTransactionDetail> getCompanyTransactionDetails() {
		return companyTransactionDetails;
	}
	public void setCompanyTransactionDetails(
			List<CompanyTransactionDetail> companyTransactionDetails) {
		this.companyTransactionDetails = companyTransactionDetails;
	}
	public Float getTotalTaxAmount() {
		return totalTaxAmount;
	}
	public void setTotalTaxAmount(Float totalTaxAmount) {
		this.totalTaxAmount = totalTaxAmount;
	}
	public List<Installment> getEmiInstallments() {
		return emiInstallments;
	}
	public void setEmiInstallments(List<Installment> emiInstallments) {
		this.emiInstallments = emiInstallments;
	}
	public Integer getInstallmentId() {
		return installmentId;
	}
	/**
	 * Only the id is stored; nothing here checks it against emiInstallments.
	 */
	public void setInstallmentId(Integer installmentId) {
		this.installmentId = installmentId;
	}
	public String getIsPaidAmountChanged() {
		return isPaidAmountChanged;
	}
	public void setIsPaidAmountChanged(String isPaidAmountChanged) {
		this.isPaidAmountChanged = isPaidAmountChanged;
	}
	
	
	
	
	
}
