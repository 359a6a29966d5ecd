/*
 * A Serializable JavaBean of payment values, each exposed through a plain getter and setter. It
 * holds cheque or DD details, fee, paid, remaining and refund amounts, next-installment values,
 * payment mode, remark, receipt number, and reminder and notification flags. Jackson binds JSON
 * keys onto the setters and, because of the class annotation, drops keys it cannot match. No
 * method computes one value from another, so a caller needing remainingFee to agree with
 * committedFee and paidAmount must set it itself. ExpensesCommand extends it and overrides the
 * paymentDate accessors.
 */
package com.selsavan.accounts.command;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown keys are skipped, so a JSON object with more properties than this bean still binds
 * without error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentDetailBean implements Serializable {

    /**
     * The five chequeDD fields are optional strings, and chequeDDDated is not parsed as a date.
     */
    private String chequeDDBankName;

    private String chequeDDBranch;

    private String chequeDDCity;

    private String chequeDDDated;

    private String chequeDDDetailNo;

    /**
     * Fee and amount fields are boxed Doubles, so null marks an unset value separately from 0.0.
     */
    private Double committedFee;

    private Double nextIntallAmt;

    private String nextIntallDate;

    private Double paidAmount;

    /**
     * For ExpensesCommand objects this field is bypassed, because the subclass overrides both
     * paymentDate accessors to use its own field.
     */
    private String paymentDate;

    private String paymentMode;

    private String paymentRemark;

    private String receiptNo;

    private Double refundFees;

    private Double remainingFee;

    /**
     * The flag fields are boxed Booleans that stay null when unset, so unboxing one into a
     * primitive boolean in calling code throws NullPointerException.
     */
    private Boolean remindMe;

    private Boolean sendMail;

    private Boolean sendSms;

    /**
     * The JSON key for this flag follows the accessor name, notif_feesPayment_student, underscores
     * included.
     */
    private Boolean notif_feesPayment_student;

    public String getChequeDDBankName() {
        return chequeDDBankName;
    }

    public void setChequeDDBankName(String chequeDDBankName) {
        this.chequeDDBankName = chequeDDBankName;
    }

    public String getChequeDDBranch() {
        return chequeDDBranch;
    }

    public void setChequeDDBranch(String chequeDDBranch) {
        this.chequeDDBranch = chequeDDBranch;
    }

    public String getChequeDDCity() {
        return chequeDDCity;
    }

    public void setChequeDDCity(String chequeDDCity) {
        this.chequeDDCity = chequeDDCity;
    }

    public String getChequeDDDated() {
        return chequeDDDated;
    }

    public void setChequeDDDated(String chequeDDDated) {
        this.chequeDDDated = chequeDDDated;
    }

    public String getChequeDDDetailNo() {
        return chequeDDDetailNo;
    }

    public void setChequeDDDetailNo(String chequeDDDetailNo) {
        this.chequeDDDetailNo = chequeDDDetailNo;
    }

    public Double getCommittedFee() {
        return committedFee;
    }

    public void setCommittedFee(Double committedFee) {
        this.committedFee = committedFee;
    }

    public Double getNextIntallAmt() {
        return nextIntallAmt;
    }

    public void setNextIntallAmt(Double nextIntallAmt) {
        this.nextIntallAmt = nextIntallAmt;
    }

    public String getNextIntallDate() {
        return nextIntallDate;
    }

    public void setNextIntallDate(String nextIntallDate) {
        this.nextIntallDate = nextIntallDate;
    }

    public Double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(Double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    /**
     * Overridden in ExpensesCommand, so on such an instance this body runs only through a super
     * call.
     */
    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPaymentRemark() {
        return paymentRemark;
    }

    public void setPaymentRemark(String paymentRemark) {
        this.paymentRemark = paymentRemark;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public Double getRemainingFee() {
        return remainingFee;
    }

    public void setRemainingFee(Double remainingFee) {
        this.remainingFee = remainingFee;
    }

    public Boolean getRemindMe() {
        return remindMe;
    }

    public void setRemindMe(Boolean remindMe) {
        this.remindMe = remindMe;
    }

    public Boolean getSendMail() {
        return sendMail;
    }

    public void setSendMail(Boolean sendMail) {
        this.sendMail = sendMail;
    }

    public Boolean getSendSms() {
        return sendSms;
    }

    public void setSendSms(Boolean sendSms) {
        this.sendSms = sendSms;
    }

    public Double getRefundFees() {
        return refundFees;
    }

    public void setRefundFees(Double refundFees) {
        this.refundFees = refundFees;
    }

    public Boolean getNotif_feesPayment_student() {
        return notif_feesPayment_student;
    }

    public void setNotif_feesPayment_student(Boolean notif_feesPayment_student) {
        this.notif_feesPayment_student = notif_feesPayment_student;
    }
}
