/*
 * A flat JSON-bound record of an enquiry holding contact details for the person and guardian,
 * requested courses, source and medium, a timestamp, fee figures, address and type, plus a nested
 * College. Unknown properties are skipped on read. Every field is a wrapper or reference type, so
 * keys absent from the input leave nulls rather than zero values.
 */
package com.selsavan.mobile.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EnquiryRest {

    /**
     * A Long id, unlike the Integer ids on most sibling types, which matches the Long enquiryId in
     * LectureAttendanceDto.
     */
    private Long enquiryId;
    private String name;
    private String mobile;
    private String guardianName;
    private String guardianContactNo;
    private String gender;
    private String email;
    /**
     * Courses appear twice, as one string here and as courseNameArray below, and nothing in this
     * class keeps the two in step.
     */
    private String courses;
    private String remark;
    /**
     * Holds only a user id, not a User object.
     */
    private Integer attenderUserId;
    /**
     * A nested object: JSON under this key is bound as a College, which also skips its own unknown
     * properties.
     */
    private College college;
    private String enquirySource;
    private String medium;
    /**
     * Stored as a Long rather than a formatted string, with no conversion done here.
     */
    private Long dateTime;
    /**
     * committedFee and grossAmount are separate nullable Doubles, and no relation between them is
     * computed here.
     */
    private Double committedFee;
    private String address;
    private Double grossAmount;
    private String enquiryType;
    /**
     * Has a setter but no getter, so nothing in this class reads the array back, and getter-based
     * serialization has no accessor to write it out.
     */
    private String[] courseNameArray;

    public Long getEnquiryId() {
        return enquiryId;
    }

    public void setEnquiryId(Long enquiryId) {
        this.enquiryId = enquiryId;
    }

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

    public String getGuardianName() {
        return guardianName;
    }

    public void setGuardianName(String guardianName) {
        this.guardianName = guardianName;
    }

    public String getGuardianContactNo() {
        return guardianContactNo;
    }

    public void setGuardianContactNo(String guardianContactNo) {
        this.guardianContactNo = guardianContactNo;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCourses() {
        return courses;
    }

    public void setCourses(String courses) {
        this.courses = courses;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getAttenderUserId() {
        return attenderUserId;
    }

    public void setAttenderUserId(Integer attenderUserId) {
        this.attenderUserId = attenderUserId;
    }

    public College getCollege() {
        return college;
    }

    public void setCollege(College college) {
        this.college = college;
    }

    public String getEnquirySource() {
        return enquirySource;
    }

    public void setEnquirySource(String enquirySource) {
        this.enquirySource = enquirySource;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public Long getDateTime() {
        return dateTime;
    }

    public void setDateTime(Long dateTime) {
        this.dateTime = dateTime;
    }

    public Double getCommittedFee() {
        return committedFee;
    }

    public void setCommittedFee(Double committedFee) {
        this.committedFee = committedFee;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getGrossAmount() {
        return grossAmount;
    }

    public void setGrossAmount(Double grossAmount) {
        this.grossAmount = grossAmount;
    }

    public String getEnquiryType() {
        return enquiryType;
    }

    public void setEnquiryType(String enquiryType) {
        this.enquiryType = enquiryType;
    }

    /**
     * Stores the caller's array reference as is, so later changes to that array show through this
     * field.
     */
    public void setCourseNameArray(String[] courseNameArray) {
        this.courseNameArray = courseNameArray;
    }
}
