/*
 * Summarizes one expense line, keyed by its own expensesId and the transactionId it belongs to,
 * with bill, category, amount, tax, attachment path and payment status as plain Jackson-bound,
 * Serializable fields. Dates are unparsed strings and amounts are boxed Doubles, so null means not
 * supplied.
 */
package com.selsavan.accounts.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpensesDetailDTO implements Serializable {

    /**
     * Two separate keys, one for the expense row and one for its transaction; nothing here ties or
     * checks them.
     */
    private Integer expensesId;
    private Integer transactionId;
    private String billNo;
    private String billDate;
    /**
     * Categories are carried as display strings, not as ids or entity references.
     */
    private String expensesType;
    private String expensesFor;
    private Double amount;
    private String taxName;
    private Double taxAmount;
    private String remark;
    /**
     * Only the path string is stored; the class neither opens nor validates it.
     */
    private String path;
    private String paymentDate;
    /**
     * Boxed, so null, true and false are all possible; verified below is primitive and defaults to
     * false.
     */
    private Boolean paymentStatus;
    private boolean verified;

    public Integer getExpensesId() {
        return expensesId;
    }

    public void setExpensesId(Integer expensesId) {
        this.expensesId = expensesId;
    }

    public Integer getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Integer transactionId) {
        this.transactionId = transactionId;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getExpensesType() {
        return expensesType;
    }

    public void setExpensesType(String expensesType) {
        this.expensesType = expensesType;
    }

    public String getExpensesFor() {
        return expensesFor;
    }

    public void setExpensesFor(String expensesFor) {
        this.expensesFor = expensesFor;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public Double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(Double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public Boolean getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(Boolean paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    /**
     * Uses the is prefix, unlike getVerified in ExpenseFullViewDto; both getter forms bind to the
     * JSON property verified.
     */
    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
