/*
 * A Jackson-bound carrier for one student's attendance row: identifiers, a name, an attendance
 * value, the batch it belongs to and a list of label/value pairs. It only stores and returns
 * values, with no checks or conversion.
 */
package com.selsavan.attendance.dto;

import com.selsavan.util.LabelValueBean;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AttendanceDTO {

    private String regNo;
    /**
     * enqId (Long) and enquiryId (String) are stored independently; neither is derived from the
     * other, so a caller must fill each one it needs.
     */
    private Long enqId;
    private String name;
    private Integer studentId;
    private String enquiryId;
    private Integer attendanceId;
    /**
     * Kept as free text; no fixed set of values is enforced here.
     */
    private String attendance;
    private Integer attendanceBatchId;
    /**
     * The getter returns the stored list itself, and it is null until setBeans is called.
     */
    private List<LabelValueBean> beans;

    public String getRegNo() {
        return regNo;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public Long getEnqId() {
        return enqId;
    }

    public void setEnqId(Long enqId) {
        this.enqId = enqId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getStudentId() {
        return studentId;
    }

    public void setStudentId(Integer studentId) {
        this.studentId = studentId;
    }

    public List<LabelValueBean> getBeans() {
        return beans;
    }

    public void setBeans(List<LabelValueBean> beans) {
        this.beans = beans;
    }

    public String getEnquiryId() {
        return enquiryId;
    }

    public void setEnquiryId(String enquiryId) {
        this.enquiryId = enquiryId;
    }

    public String getAttendance() {
        return attendance;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public Integer getAttendanceId() {
        return attendanceId;
    }

    public void setAttendanceId(Integer attendanceId) {
        this.attendanceId = attendanceId;
    }

    public Integer getAttendanceBatchId() {
        return attendanceBatchId;
    }

    public void setAttendanceBatchId(Integer attendanceBatchId) {
        this.attendanceBatchId = attendanceBatchId;
    }
}
