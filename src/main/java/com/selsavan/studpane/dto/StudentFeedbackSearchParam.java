/*
 * Holds the filter and paging values for a search over student feedback, bound from JSON with
 * unknown properties ignored. Every field is a boxed number or a String with no default, so an
 * unset filter stays null; the class applies no defaults, ranges or cross-field checks of its own.
 */
package com.selsavan.studpane.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentFeedbackSearchParam implements Serializable{
    private Integer instituteId;

    private Integer studentFeedbackId;

    private String freeText;

    /**
     * Record count is not bounded here, so zero, negative or null values pass through to whatever
     * reads it.
     */
    private Integer noOfRecords;

    /**
     * Offset paired with noOfRecords, and just as unchecked.
     */
    private Integer start;

    private String studRegNo;

    /**
     * Both date bounds are raw strings with no format enforced here, so parsing them and checking
     * that dateFrom comes before dateTo fall to the reader.
     */
    private String dateFrom;

    private String dateTo;

    /**
     * Free-form string; this class enforces no set of allowed values.
     */
    private String replyStatus;

    private Integer studentId;

    public Integer getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(Integer instituteId) {
        this.instituteId = instituteId;
    }

    public Integer getStudentFeedbackId() {
        return studentFeedbackId;
    }

    public void setStudentFeedbackId(Integer studentFeedbackId) {
        this.studentFeedbackId = studentFeedbackId;
    }

    public String getFreeText() {
        return freeText;
    }

    public void setFreeText(String freeText) {
        this.freeText = freeText;
    }

    public Integer getNoOfRecords() {
        return noOfRecords;
    }

    public void setNoOfRecords(Integer noOfRecords) {
        this.noOfRecords = noOfRecords;
    }

    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public String getStudRegNo() {
        return studRegNo;
    }

    public void setStudRegNo(String studRegNo) {
        this.studRegNo = studRegNo;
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

    public String getReplyStatus() {
        return replyStatus;
    }

    public void setReplyStatus(String replyStatus) {
        this.replyStatus = replyStatus;
    }

    public Integer getStudentId() {
        return studentId;
    }

    public void setStudentId(Integer studentId) {
        this.studentId = studentId;
    }
}
