/*
 * Holds the filter and paging inputs of a lead follow-up search, bound from JSON with unknown
 * properties ignored. Ids arrive as strings and dates as unparsed text; startPage and noOfRows are
 * primitive ints that stay 0 when omitted, and nothing here checks or defaults any value.
 */
package com.selsavan.Lead.command;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadFollowupSearchCommand {

    private String name;
    private String mobile;
    private String courseId;
    /**
     * The status id is a String here, unlike the Integer leadStatusId of the lead and follow-up
     * DTOs, so it needs converting before comparing with them.
     */
    private String leadStatusId;
    private String followupByUserId;
    private String assignedToUserId;
    private String dateFrom;
    private String dateTo;
    /**
     * A Boolean flag despite the date-like name, so null, true and false are three distinct states
     * for the reader.
     */
    private Boolean nextCallDate;
    private Integer instituteId;
    /**
     * Named startPage, whereas the lead search uses start; no conversion between a page number and
     * a row offset happens in this class.
     */
    private int startPage;
    private int noOfRows;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getLeadStatusId() {
        return leadStatusId;
    }

    public void setLeadStatusId(String leadStatusId) {
        this.leadStatusId = leadStatusId;
    }

    public String getFollowupByUserId() {
        return followupByUserId;
    }

    public void setFollowupByUserId(String followupByUserId) {
        this.followupByUserId = followupByUserId;
    }

    public String getAssignedToUserId() {
        return assignedToUserId;
    }

    public void setAssignedToUserId(String assignedToUserId) {
        this.assignedToUserId = assignedToUserId;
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

    public Boolean getNextCallDate() {
        return nextCallDate;
    }

    public void setNextCallDate(Boolean nextCallDate) {
        this.nextCallDate = nextCallDate;
    }

    public Integer getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(Integer instituteId) {
        this.instituteId = instituteId;
    }

    public int getStartPage() {
        return startPage;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    public int getNoOfRows() {
        return noOfRows;
    }

    public void setNoOfRows(int noOfRows) {
        this.noOfRows = noOfRows;
    }
}
