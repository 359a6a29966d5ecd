/*
 * Carries one student's profile, contact, login and fee figures as read from JSON; Jackson skips
 * any property this class does not declare instead of failing. Only name and userStatus can be
 * changed once the object exists, through their setters; every other field has a getter alone.
 */
package com.selsavan.mobile.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentProfileBasicDetails implements Serializable {

    /**
     * Held as Long, unlike the Integer ids that follow, so values beyond the int range survive;
     * callers must not narrow it to int.
     */
    private Long enquiryId;
    private Integer studentId;
    private Integer userId;
    private Integer contactId;
    private String name;
    private String contactNo;
    private String contactNoType;
    private String email;
    private String guardianName;
    private String guardianNo;
    private String retationWith;
    private String gender;
    private String dob;
    private String locAddress;
    private String permanentAddress;
    private String feesStatus;
    private String committedFeesStatus;
    private String userStatus;
    private String loginId;
    private String password;
    private String photoPath;
    private String enquiryStatus;
    /**
     * The four amounts are boxed Double and stay null when the JSON leaves them out, so unboxing
     * one in arithmetic throws NullPointerException; check for null first.
     */
    private Double committedAmount;
    private Double paidAmount;
    private Double refundAmount;
    private Double remainingAmount;
    /**
     * The getter returns this same list, not a copy, so changes a caller makes to it show here; it
     * stays null when the JSON has no such property.
     */
    private List<String> dynamicFieldsValues;
    /**
     * Boxed, so it has three states: true, false, and null when absent; compare with
     * Boolean.TRUE.equals rather than unboxing.
     */
    private Boolean course_wise_emi;

    public Long getEnquiryId() {
        return enquiryId;
    }

    public Integer getStudentId() {
        return studentId;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getContactId() {
        return contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getContactNoType() {
        return contactNoType;
    }

    public String getEmail() {
        return email;
    }

    public String getGuardianName() {
        return guardianName;
    }

    public String getGuardianNo() {
        return guardianNo;
    }

    public String getRetationWith() {
        return retationWith;
    }

    public String getGender() {
        return gender;
    }

    public String getDob() {
        return dob;
    }

    public String getLocAddress() {
        return locAddress;
    }

    public String getPermanentAddress() {
        return permanentAddress;
    }

    public String getFeesStatus() {
        return feesStatus;
    }

    public String getCommittedFeesStatus() {
        return committedFeesStatus;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getPassword() {
        return password;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getEnquiryStatus() {
        return enquiryStatus;
    }

    public Double getCommittedAmount() {
        return committedAmount;
    }

    public Double getPaidAmount() {
        return paidAmount;
    }

    public Double getRefundAmount() {
        return refundAmount;
    }

    public Double getRemainingAmount() {
        return remainingAmount;
    }

    public List<String> getDynamicFieldsValues() {
        return dynamicFieldsValues;
    }

    public Boolean getCourse_wise_emi() {
        return course_wise_emi;
    }
}
