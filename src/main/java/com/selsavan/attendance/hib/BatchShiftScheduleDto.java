/*
 * A Jackson-bound holder for one batch's schedule on one day. It carries the batch and shift ids,
 * the date and day, trigger in and out times, the schedule target and status, a future flag, that
 * day's daily lecture entities and the institute identifiers. It only stores and returns values,
 * with nothing derived or checked.
 */
package com.selsavan.attendance.hib;

import com.selsavan.emp.hib.Batchlecturescheduledaily;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BatchShiftScheduleDto {

    private Integer attendanceBatchId;

    private Integer batchId;

    private Integer empShiftId;

    /**
     * Date and day are separate strings, and nothing checks that the day name matches the date.
     */
    private String scheduleDate;

    private String scheduleDay;

    /**
     * Trigger times are unparsed strings, so no ordering between in and out time is enforced.
     */
    private String triggerInTime;

    private String triggerOutTime;

    private String scheduleFor;

    private String scheduleStatus;

    /**
     * Because the accessors are getIsFuture and setIsFuture, the JSON property name is isFuture;
     * being a Boolean, it can also be null.
     */
    private Boolean isFuture;

    /**
     * Holds the daily lecture schedule entities themselves, and the getter returns the stored
     * list, so changes to it affect this object.
     */
    private List<Batchlecturescheduledaily> batchLectures;

    /**
     * instCode and instituteId are kept side by side without any cross-check.
     */
    private String instCode;

    private Integer instituteId;

    public Integer getAttendanceBatchId() {
        return attendanceBatchId;
    }

    public void setAttendanceBatchId(Integer attendanceBatchId) {
        this.attendanceBatchId = attendanceBatchId;
    }

    public Integer getBatchId() {
        return batchId;
    }

    public void setBatchId(Integer batchId) {
        this.batchId = batchId;
    }

    public Integer getEmpShiftId() {
        return empShiftId;
    }

    public void setEmpShiftId(Integer empShiftId) {
        this.empShiftId = empShiftId;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public String getScheduleDay() {
        return scheduleDay;
    }

    public void setScheduleDay(String scheduleDay) {
        this.scheduleDay = scheduleDay;
    }

    public String getTriggerInTime() {
        return triggerInTime;
    }

    public void setTriggerInTime(String triggerInTime) {
        this.triggerInTime = triggerInTime;
    }

    public String getTriggerOutTime() {
        return triggerOutTime;
    }

    public void setTriggerOutTime(String triggerOutTime) {
        this.triggerOutTime = triggerOutTime;
    }

    public String getScheduleFor() {
        return scheduleFor;
    }

    public void setScheduleFor(String scheduleFor) {
        this.scheduleFor = scheduleFor;
    }

    public String getScheduleStatus() {
        return scheduleStatus;
    }

    public void setScheduleStatus(String scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
    }

    public List<Batchlecturescheduledaily> getBatchLectures() {
        return batchLectures;
    }

    public void setBatchLectures(List<Batchlecturescheduledaily> batchLectures) {
        this.batchLectures = batchLectures;
    }

    public Boolean getIsFuture() {
        return isFuture;
    }

    public void setIsFuture(Boolean future) {
        isFuture = future;
    }

    public String getInstCode() {
        return instCode;
    }

    public void setInstCode(String instCode) {
        this.instCode = instCode;
    }

    public Integer getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(Integer instituteId) {
        this.instituteId = instituteId;
    }
}
