/*
 * A generic report row holding an id, a student id, a label name/value pair, a date string, an
 * amount, and type and status fields, filled from JSON with unknown properties ignored. Any field
 * whose key is missing from the input stays null, so one row shape can serve records that use
 * different subsets of fields.
 */
package com.selsavan.cloud.report.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SingleReportDTO {

    private Integer id;
    private Integer studentId;
    /**
     * labelName and labelValue form a free-form key/value pair, so one row shape can carry
     * differing data.
     */
    private String labelName;
    private String labelValue;
    /**
     * The date is an unparsed string.
     */
    private String date;
    /**
     * An Integer, so amounts held here are whole numbers only.
     */
    private Integer amount;
    private String transactionDetailType;
    private String expenseType;
    /**
     * An integer code whose values are not defined in this class; it is null when absent.
     */
    private Integer paymentStatus;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getStudentId() {
        return studentId;
    }

    public void setStudentId(Integer studentId) {
        this.studentId = studentId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelValue() {
        return labelValue;
    }

    public void setLabelValue(String labelValue) {
        this.labelValue = labelValue;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getTransactionDetailType() {
        return transactionDetailType;
    }

    public void setTransactionDetailType(String transactionDetailType) {
        this.transactionDetailType = transactionDetailType;
    }

    public String getExpenseType() {
        return expenseType;
    }

    public void setExpenseType(String expenseType) {
        this.expenseType = expenseType;
    }

    public Integer getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(Integer paymentStatus) {
        this.paymentStatus = paymentStatus;
    }
}
