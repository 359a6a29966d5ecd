/*
 * Collects the filter and paging inputs of a lead search as a Jackson-bound bean; it only stores
 * them and applies no defaults or checks. Text filters are strings, the centralized flag, status
 * and institute are boxed so null can mean not given, while start and noOfRows are primitive ints
 * that read as 0 when absent from the JSON.
 */
package com.selsavan.Lead;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadSearchCommand {

    private String name;
    private String contact;
    private String courseId;
    /**
     * Plural name but a single String; any list format inside it is up to the code that reads it.
     */
    private String assignedToUserIds;
    private String referedBy;
    /**
     * Range bounds are kept as raw strings with no parsing or ordering check, so dateFrom may be
     * later than dateTo.
     */
    private String dateFrom;
    private String dateTo;
    /**
     * The getter is named getIsCentralizedLead, so Jackson maps this to the JSON property
     * isCentralizedLead.
     */
    private Boolean isCentralizedLead;
    private Integer leadSearchStatus;
    private Integer instituteId;
    /**
     * With neither paging value sent, start 0 and noOfRows 0 are passed on exactly as they are.
     */
    private int start;
    private int noOfRows;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getAssignedToUserIds() {
        return assignedToUserIds;
    }

    public void setAssignedToUserIds(String assignedToUserIds) {
        this.assignedToUserIds = assignedToUserIds;
    }

    public String getReferedBy() {
        return referedBy;
    }

    public void setReferedBy(String referedBy) {
        this.referedBy = referedBy;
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

    public Boolean getIsCentralizedLead() {
        return isCentralizedLead;
    }

    public void setIsCentralizedLead(Boolean isCentralizedLead) {
        this.isCentralizedLead = isCentralizedLead;
    }

    public Integer getLeadSearchStatus() {
        return leadSearchStatus;
    }

    public void setLeadSearchStatus(Integer leadSearchStatus) {
        this.leadSearchStatus = leadSearchStatus;
    }

    public Integer getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(Integer instituteId) {
        this.instituteId = instituteId;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getNoOfRows() {
        return noOfRows;
    }

    public void setNoOfRows(int noOfRows) {
        this.noOfRows = noOfRows;
    }
}
