/*
 * Carries one lead's contact, assignment, status and follow-up summary as a flat Jackson-bound
 * bean, each value exposed through a matching getter and setter with no validation or conversion.
 * Dates and times stay as strings, so their format is whatever the producer wrote, and the numeric
 * ids and counter are boxed Integers that may be null.
 */
package com.selsavan.Lead;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.selsavan.Lead.hib.Leadfollowup;

import java.io.Serializable;

/**
 * Unknown JSON properties are skipped instead of failing deserialization, so extra fields from the
 * sender do not break binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadDetailDTO implements Serializable {

    /**
     * The lead key is kept as a String, not a number, so it is compared and passed on as text.
     */
    private String leadId;
    private String name;
    private String contact;
    private String emailId;
    private String gender;
    private String address;
    private String collegeName;
    /**
     * This spelling is the JSON property name through getRefferedBy and setRefferedBy, so renaming
     * the accessors changes what clients must send and receive.
     */
    private String refferedBy;
    private String assignToUser;
    private String interestedIn;
    /**
     * Timestamps are plain strings; nothing here parses them or checks their format, so any
     * ordering or date arithmetic needs parsing first.
     */
    private String dateTime;
    private String nextCallDate;
    private String remark;
    private String color;
    private String curLeadStatus;
    private String convertedId;
    /**
     * Boxed Integers: null means unset, so unboxing into an int without a check throws
     * NullPointerException.
     */
    private Integer leadStatusId;
    private Integer instituteId;
    /**
     * The count is stored as given; it is not recomputed from lastFollowup or from any list.
     */
    private Integer followUpTimes;
    /**
     * Holds a whole Leadfollowup object rather than its id; Jackson writes it as a nested object
     * through that type's own accessors.
     */
    private Leadfollowup lastFollowup;

    public String getLeadId() {
        return leadId;
    }

    public void setLeadId(String leadId) {
        this.leadId = leadId;
    }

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

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public String getRefferedBy() {
        return refferedBy;
    }

    public void setRefferedBy(String refferedBy) {
        this.refferedBy = refferedBy;
    }

    public String getAssignToUser() {
        return assignToUser;
    }

    public void setAssignToUser(String assignToUser) {
        this.assignToUser = assignToUser;
    }

    public String getInterestedIn() {
        return interestedIn;
    }

    public void setInterestedIn(String interestedIn) {
        this.interestedIn = interestedIn;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getNextCallDate() {
        return nextCallDate;
    }

    public void setNextCallDate(String nextCallDate) {
        this.nextCallDate = nextCallDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCurLeadStatus() {
        return curLeadStatus;
    }

    public void setCurLeadStatus(String curLeadStatus) {
        this.curLeadStatus = curLeadStatus;
    }

    public String getConvertedId() {
        return convertedId;
    }

    public void setConvertedId(String convertedId) {
        this.convertedId = convertedId;
    }

    public Integer getLeadStatusId() {
        return leadStatusId;
    }

    public void setLeadStatusId(Integer leadStatusId) {
        this.leadStatusId = leadStatusId;
    }

    public Integer getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(Integer instituteId) {
        this.instituteId = instituteId;
    }

    public Integer getFollowUpTimes() {
        return followUpTimes;
    }

    public void setFollowUpTimes(Integer followUpTimes) {
        this.followUpTimes = followUpTimes;
    }

    public Leadfollowup getLastFollowup() {
        return lastFollowup;
    }

    public void setLastFollowup(Leadfollowup lastFollowup) {
        this.lastFollowup = lastFollowup;
    }
}
