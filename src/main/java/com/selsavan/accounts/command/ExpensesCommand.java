/*
 * Extends PaymentDetailBean with the values of a single expense: amount, bill number and date,
 * several ids, tax data and display names. The ids cover the user, expense, type, expenses-for,
 * transaction, upload and transaction detail. It inherits the cheque, fee and notification
 * properties, so one JSON object can fill both sets of fields, and the class annotation skips
 * unknown keys. Its own paymentDate field and overridden accessors keep that value apart from the
 * parent's private field of the same name. Every accessor stores or returns its value directly,
 * with no checks.
 */
package com.selsavan.accounts.command;

import com.selsavan.accounts.hib.TransactionTax;
import com.selsavan.accounts.hib.TransactionTaxBifurcation;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Unknown JSON keys are dropped for this class, so a payload carrying extra properties still binds
 * without error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpensesCommand extends PaymentDetailBean{
    /**
     * Amounts are boxed Doubles, so an absent amount stays null, and sums of these binary
     * floating-point values can carry rounding error.
     */
    private Double expensesAmt;
    /**
     * billDate, dueDate and paymentDate are plain strings, and no parsing or format check happens
     * here.
     */
    private String billDate;
    private String billNo;
    private Integer byUserId;
    private Integer expensesId;
    private Integer expensesTypeId;
    private Integer expensesforId;
    private String remark;
    private Integer transactionId;
    private Integer uploadId;
    /**
     * Kept exactly as given, since nothing here compares it with expensesAmt or with the inherited
     * refundFees.
     */
    private Double aceeptableRefundAmt;
    private Integer transactionDetailId;
    private String path;
    /**
     * taxStatus, taxId, taxAmount, transactionTaxBifurcations and transactionTax are independent
     * properties, so setting one neither updates nor checks the others.
     */
    private Boolean taxStatus;
    private Integer taxId;
    private Double taxAmount;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * this object.
     */
    private List<TransactionTaxBifurcation> transactionTaxBifurcations;
    /**
     * A boxed Boolean, so it holds true, false or null when the key is absent.
     */
    private Boolean paymentStatus;
    private String dueDate;
    /**
     * Hides the parent's private paymentDate. Because both accessors below are overridden, the
     * parent's copy is not touched by them for instances of this class.
     */
    private String paymentDate;
    private TransactionTax transactionTax;
    /**
     * The name fields sit beside the matching id fields, but nothing here keeps a name in step
     * with its id.
     */
    private String expensesTypeName;
    private String expensesForName;

    public Integer getExpensesTypeId() {
        return expensesTypeId;
    }

    public void setExpensesTypeId(Integer expensesTypeId) {
        this.expensesTypeId = expensesTypeId;
    }

    public Integer getExpensesforId() {
        return expensesforId;
    }

    public void setExpensesforId(Integer expensesforId) {
        this.expensesforId = expensesforId;
    }

    public Double getExpensesAmt() {
        return expensesAmt;
    }

    public void setExpensesAmt(Double expensesAmt) {
        this.expensesAmt = expensesAmt;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public Integer getByUserId() {
        return byUserId;
    }

    public void setByUserId(Integer byUserId) {
        this.byUserId = byUserId;
    }

    public Integer getExpensesId() {
        return expensesId;
    }

    public void setExpensesId(Integer expensesId) {
        this.expensesId = expensesId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Integer transactionId) {
        this.transactionId = transactionId;
    }

    public Integer getUploadId() {
        return uploadId;
    }

    public void setUploadId(Integer uploadId) {
        this.uploadId = uploadId;
    }

    public Double getAceeptableRefundAmt() {
        return aceeptableRefundAmt;
    }

    public void setAceeptableRefundAmt(Double aceeptableRefundAmt) {
        this.aceeptableRefundAmt = aceeptableRefundAmt;
    }

    public Integer getTransactionDetailId() {
        return transactionDetailId;
    }

    public void setTransactionDetailId(Integer transactionDetailId) {
        this.transactionDetailId = transactionDetailId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Boolean getTaxStatus() {
        return taxStatus;
    }

    public void setTaxStatus(Boolean taxStatus) {
        this.taxStatus = taxStatus;
    }

    public Integer getTaxId() {
        return taxId;
    }

    public void setTaxId(Integer taxId) {
        this.taxId = taxId;
    }

    public Double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(Double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public List<TransactionTaxBifurcation> getTransactionTaxBifurcations() {
        return transactionTaxBifurcations;
    }

    public void setTransactionTaxBifurcations(List<TransactionTaxBifurcation> transactionTaxBifurcations) {
        this.transactionTaxBifurcations = transactionTaxBifurcations;
    }

    public Boolean getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(Boolean paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    /**
     * Overrides the parent getter to read this class's own field, so callers holding either type
     * see the value stored by the setter below.
     */
    @Override
    public String getPaymentDate() {
        return paymentDate;
    }

    @Override
    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public TransactionTax getTransactionTax() {
        return transactionTax;
    }

    public void setTransactionTax(TransactionTax transactionTax) {
        this.transactionTax = transactionTax;
    }

    public String getExpensesTypeName() {
        return expensesTypeName;
    }

    public void setExpensesTypeName(String expensesTypeName) {
        this.expensesTypeName = expensesTypeName;
    }

    public String getExpensesForName() {
        return expensesForName;
    }

    public void setExpensesForName(String expensesForName) {
        this.expensesForName = expensesForName;
    }
}
