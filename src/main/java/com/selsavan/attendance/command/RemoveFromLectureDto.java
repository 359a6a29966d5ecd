/*
 * Carries one student's record against one scheduled lecture with an action string, display names
 * for batch, lecture and faculty, and a date and time window, as plain Jackson-bound Serializable
 * fields. No field is validated or derived from another.
 */
package com.selsavan.attendance.command;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RemoveFromLectureDto implements Serializable {

    /**
     * The student key is a boxed Long, wider than the Integer schedule and institute ids.
     */
    private Long enquiryId;
    private String studentName;
    /**
     * Free text; the class defines no allowed values.
     */
    private String action;
    /**
     * A single schedule entry id; the batch, lecture and faculty names below are display copies,
     * not looked up from it.
     */
    private Integer batchLectureDailyScheduleId;
    private String batchName;
    private String lectureName;
    private String facultyName;
    private String date;
    /**
     * The date and the two time bounds are strings, with no parsing and no order check between
     * them.
     */
    private String aTimeFrom;
    private String aTimeTo;
    /**
     * Boxed, so it is null when the sender omits it.
     */
    private Integer instituteId;

    public Long getEnquiryId() {
        return enquiryId;
    }

    public void setEnquiryId(Long enquiryId) {
        this.enquiryId = enquiryId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Integer getBatchLectureDailyScheduleId() {
        return batchLectureDailyScheduleId;
    }

    public void setBatchLectureDailyScheduleId(Integer batchLectureDailyScheduleId) {
        this.batchLectureDailyScheduleId = batchLectureDailyScheduleId;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public String getFacultyName() {
        return facultyName;
    }

    public void setFacultyName(String facultyName) {
        this.facultyName = facultyName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getaTimeFrom() {
        return aTimeFrom;
    }

    public void setaTimeFrom(String aTimeFrom) {
        this.aTimeFrom = aTimeFrom;
    }

    public String getaTimeTo() {
        return aTimeTo;
    }

    public void setaTimeTo(String aTimeTo) {
        this.aTimeTo = aTimeTo;
    }

    public Integer getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(Integer instituteId) {
        this.instituteId = instituteId;
    }
}
