/*
 * A mutable JavaBean that carries expense query values as getter and setter pairs: bill number,
 * date strings, amount bounds, type and status strings, free text, an institute id, and row, start
 * and ordering settings. Jackson maps JSON properties onto the setters. Because of the class
 * annotation, it skips any property with no matching setter instead of failing. No method
 * validates a field or relates one field to another, so pairs such as dateFrom/dateTo or
 * amountFrom/amountTo are kept exactly as given.
 */
package com.selsavan.accounts.command;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * With ignoreUnknown set, extra JSON keys from a client are dropped silently, so a misspelled key
 * leaves its field null rather than raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpenseSearchCommand implements Serializable {

    private String billNo;
    private Integer max;
    /**
     * Both date bounds are raw strings that nothing here parses, so their format is whatever the
     * producer and consumer of this object agree on.
     */
    private String dateFrom;
    private String dateTo;
    private Integer amountType;
    /**
     * Boxed Doubles let an absent bound stay null, which is distinct from a bound of 0.0.
     */
    private Double amountFrom;
    private Double amountTo;
    private String expensesType;
    private String expensesFor;
    private String freeText;
    private Integer durationDay;
    /**
     * Unlike the other fields this is a primitive, so it reads false when never set. Through the
     * isPayment/setPayment pair, Jackson names the property payment, not isPayment.
     */
    private boolean isPayment;
    private String verifiedStatus;
    private String taxType;
    private String paymentStatus;
    private Integer instituteId;
    /**
     * start, noOfRows and maxRows are boxed and unchecked, so null, zero or negative values pass
     * through unchanged.
     */
    private Integer start;
    private Integer noOfRows;
    private Integer maxRows;
    /**
     * orderBy and order are free strings with no allowed-value check in this class.
     */
    private String orderBy;
    private String order;

    public Integer getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(Integer instituteId) {
        this.instituteId = instituteId;
    }

    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public Integer getNoOfRows() {
        return noOfRows;
    }

    public void setNoOfRows(Integer noOfRows) {
        this.noOfRows = noOfRows;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public Integer getMax() {
        return max;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public Integer getAmountType() {
        return amountType;
    }

    public void setAmountType(Integer amountType) {
        this.amountType = amountType;
    }

    public Double getAmountFrom() {
        return amountFrom;
    }

    public void setAmountFrom(Double amountFrom) {
        this.amountFrom = amountFrom;
    }

    public Double getAmountTo() {
        return amountTo;
    }

    public void setAmountTo(Double amountTo) {
        this.amountTo = amountTo;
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

    public String getFreeText() {
        return freeText;
    }

    public void setFreeText(String freeText) {
        this.freeText = freeText;
    }

    public Integer getDurationDay() {
        return durationDay;
    }

    public void setDurationDay(Integer durationDay) {
        this.durationDay = durationDay;
    }

    /**
     * A boolean-style getter that, together with setPayment, forms the bean property payment.
     */
    public boolean isPayment() {
        return isPayment;
    }

    public void setPayment(boolean payment) {
        isPayment = payment;
    }

    public String getVerifiedStatus() {
        return verifiedStatus;
    }

    public void setVerifiedStatus(String verifiedStatus) {
        this.verifiedStatus = verifiedStatus;
    }

    public String getTaxType() {
        return taxType;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public Integer getMaxRows() {
        return maxRows;
    }

    public void setMaxRows(Integer maxRows) {
        this.maxRows = maxRows;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
