/*
 * Holds one lead's data as a mutable bean: a string key, references to related College, Degree,
 * Institute, Leadcontact, Leadstatus, University and two User objects, plus dates, fees, text and
 * flags. Every field is reached only through its plain getter and setter, with no checks and no
 * derived values, so any field may be null until it is set. Jackson can build it from JSON through
 * the no-argument constructor and the setters. The Leadfollowup class in this package holds a
 * reference back to a Lead.
 */
package com.selsavan.Lead.hib;

import com.selsavan.base.hib.User;
import com.selsavan.cloud.base.hib.Institute;
import com.selsavan.emp.hib.Degree;
import com.selsavan.mobile.domain.College;
import com.selsavan.stud.hib.University;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * Unknown JSON properties are skipped during deserialization instead of raising an error, so a
 * payload that carries extra fields still maps onto this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Lead implements Serializable {

    private String leadId;
    private College college;
    private Degree degree;
    private Institute institute;
    private Leadcontact leadcontact;
    private Leadstatus leadstatus;
    private University university;
    /**
     * Two separate User references are kept, each with its own getter and setter, so setting one
     * never changes the other.
     */
    private User userByAssignedToUserId;
    private User userByByUserId;
    private String assignedToName;
    private String referedBy;
    /**
     * Date fields are stored and returned by reference, not copied. A caller that mutates a Date
     * it passed in, or one it got back, therefore changes this Lead too.
     */
    private Date dateTime;
    private Date nextCallDate;
    private String remark;
    /**
     * This Double and the two Boolean fields below are boxed and can be null. Unboxing a null
     * value into a primitive throws NullPointerException, so callers check before using them as
     * numbers or conditions.
     */
    private Double committedFees;
    private String branch;
    private String sem;
    private Date lastUpdate;
    private String session;
    private String feesStatus;
    private String medium;
    private String careerObjective;
    private Boolean archivedStatus;
    private Boolean centralizedLead;
    private String convertedTo;
    private String convertedId;

    /**
     * Leaves every field null. Jackson's default deserialization needs a no-argument constructor
     * like this one.
     */
    public Lead() {}

    /**
     * Sets only the key; every other field stays null until its setter runs.
     */
    public Lead(String leadId) {
        this.leadId = leadId;
    }

    public String getLeadId() {
        return leadId;
    }

    public void setLeadId(String leadId) {
        this.leadId = leadId;
    }

    public College getCollege() {
        return college;
    }

    public void setCollege(College college) {
        this.college = college;
    }

    public Degree getDegree() {
        return degree;
    }

    public void setDegree(Degree degree) {
        this.degree = degree;
    }

    public Institute getInstitute() {
        return institute;
    }

    public void setInstitute(Institute institute) {
        this.institute = institute;
    }

    public Leadcontact getLeadcontact() {
        return leadcontact;
    }

    public void setLeadcontact(Leadcontact leadcontact) {
        this.leadcontact = leadcontact;
    }

    public Leadstatus getLeadstatus() {
        return leadstatus;
    }

    public void setLeadstatus(Leadstatus leadstatus) {
        this.leadstatus = leadstatus;
    }

    public University getUniversity() {
        return university;
    }

    public void setUniversity(University university) {
        this.university = university;
    }

    public User getUserByAssignedToUserId() {
        return userByAssignedToUserId;
    }

    public void setUserByAssignedToUserId(User userByAssignedToUserId) {
        this.userByAssignedToUserId = userByAssignedToUserId;
    }

    public User getUserByByUserId() {
        return userByByUserId;
    }

    public void setUserByByUserId(User userByByUserId) {
        this.userByByUserId = userByByUserId;
    }

    public String getAssignedToName() {
        return assignedToName;
    }

    public void setAssignedToName(String assignedToName) {
        this.assignedToName = assignedToName;
    }

    public String getReferedBy() {
        return referedBy;
    }

    public void setReferedBy(String referedBy) {
        this.referedBy = referedBy;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public Date getNextCallDate() {
        return nextCallDate;
    }

    public void setNextCallDate(Date nextCallDate) {
        this.nextCallDate = nextCallDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Double getCommittedFees() {
        return committedFees;
    }

    public void setCommittedFees(Double committedFees) {
        this.committedFees = committedFees;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getSem() {
        return sem;
    }

    public void setSem(String sem) {
        this.sem = sem;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getFeesStatus() {
        return feesStatus;
    }

    public void setFeesStatus(String feesStatus) {
        this.feesStatus = feesStatus;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getCareerObjective() {
        return careerObjective;
    }

    public void setCareerObjective(String careerObjective) {
        this.careerObjective = careerObjective;
    }

    /**
     * Returns null, not false, when the flag was never set.
     */
    public Boolean getArchivedStatus() {
        return archivedStatus;
    }

    public void setArchivedStatus(Boolean archivedStatus) {
        this.archivedStatus = archivedStatus;
    }

    public Boolean getCentralizedLead() {
        return centralizedLead;
    }

    public void setCentralizedLead(Boolean centralizedLead) {
        this.centralizedLead = centralizedLead;
    }

    public String getConvertedTo() {
        return convertedTo;
    }

    public void setConvertedTo(String convertedTo) {
        this.convertedTo = convertedTo;
    }

    public String getConvertedId() {
        return convertedId;
    }

    /**
     * Set independently of convertedTo; nothing here keeps the two values consistent with each
     * other.
     */
    public void setConvertedId(String convertedId) {
        this.convertedId = convertedId;
    }

}
