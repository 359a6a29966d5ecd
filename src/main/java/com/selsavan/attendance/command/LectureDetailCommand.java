/*
 * A serializable bean for one daily lecture schedule entry. It holds the entry's batch, subject
 * and scheduler, its s- and a-prefixed time ranges, the faculty and topic choices, a date and a
 * remark. Jackson binds it from JSON, and each field is only stored and returned by plain
 * accessors, with no checks or derived values.
 */
package com.selsavan.attendance.command;

import com.selsavan.emp.hib.Facultysubject;
import com.selsavan.onlinetest.dto.ChapterWiseTopic;
import com.selsavan.onlinetest.hib.Ottopic;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * With ignoreUnknown, Jackson skips JSON properties that have no matching setter instead of
 * failing the whole bind.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LectureDetailCommand implements Serializable {

    private Integer batchLectureScheduleDailyId;
    private Integer attendanceBatchId;
    private String batchName;
    private String lectureName;
    private Integer subjectId;
    private String subjectName;
    /**
     * Dates and times are kept as raw strings, so no format is parsed or checked here; callers
     * that compare or compute with them must parse them first.
     */
    private String scheduledDate;
    private String scheduledBy;
    private String sTimeFrom;
    private String sTimeTo;

    /**
     * The selected entry and the faculties list are separate fields, and nothing here checks that
     * the selection is one of the listed faculties.
     */
    private Facultysubject selectedFacultySubject;
    private String aTimeFrom;
    private String aTimeTo;
    /**
     * Boxed Integer, so it stays null until set, and unboxing it without a null check throws a
     * NullPointerException.
     */
    private Integer breakInMin;

    private Integer aByUserId;
    private String status;
    private List<Facultysubject> faculties;
    private List<ChapterWiseTopic> topicsGroupWise;
    /**
     * A mutable java.util.Date; the getter returns the stored reference, so changing the returned
     * object changes this bean.
     */
    private Date doa;

    /**
     * Package-private rather than private, so classes in this package can reach it without the
     * accessors; like the other lists, it is null until set.
     */
    List<Ottopic> selectedTopics;

    private String remark;
    public Integer getBatchLectureScheduleDailyId() {
        return batchLectureScheduleDailyId;
    }

    public void setBatchLectureScheduleDailyId(Integer batchLectureScheduleDailyId) {
        this.batchLectureScheduleDailyId = batchLectureScheduleDailyId;
    }

    public Integer getAttendanceBatchId() {
        return attendanceBatchId;
    }

    public void setAttendanceBatchId(Integer attendanceBatchId) {
        this.attendanceBatchId = attendanceBatchId;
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

    public Integer getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getScheduledDate() {
        return scheduledDate;
    }

    public void setScheduledDate(String scheduledDate) {
        this.scheduledDate = scheduledDate;
    }

    public String getScheduledBy() {
        return scheduledBy;
    }

    public void setScheduledBy(String scheduledBy) {
        this.scheduledBy = scheduledBy;
    }

    /**
     * Because the letter after get is lowercase, bean introspection names this property sTimeFrom,
     * matching the field; the a-prefixed accessors below follow the same pattern.
     */
    public String getsTimeFrom() {
        return sTimeFrom;
    }

    public void setsTimeFrom(String sTimeFrom) {
        this.sTimeFrom = sTimeFrom;
    }

    public String getsTimeTo() {
        return sTimeTo;
    }

    public void setsTimeTo(String sTimeTo) {
        this.sTimeTo = sTimeTo;
    }

    public Facultysubject getSelectedFacultySubject() {
        return selectedFacultySubject;
    }

    public void setSelectedFacultySubject(Facultysubject selectedFacultySubject) {
        this.selectedFacultySubject = selectedFacultySubject;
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

    public Integer getBreakInMin() {
        return breakInMin;
    }

    public void setBreakInMin(Integer breakInMin) {
        this.breakInMin = breakInMin;
    }

    public Integer getaByUserId() {
        return aByUserId;
    }

    public void setaByUserId(Integer aByUserId) {
        this.aByUserId = aByUserId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, so callers that add or remove entries change this bean's
     * contents.
     */
    public List<Facultysubject> getFaculties() {
        return faculties;
    }

    public void setFaculties(List<Facultysubject> faculties) {
        this.faculties = faculties;
    }

    public List<ChapterWiseTopic> getTopicsGroupWise() {
        return topicsGroupWise;
    }

    public void setTopicsGroupWise(List<ChapterWiseTopic> topicsGroupWise) {
        this.topicsGroupWise = topicsGroupWise;
    }

    public Date getDoa() {
        return doa;
    }

    public void setDoa(Date doa) {
        this.doa = doa;
    }

    public List<Ottopic> getSelectedTopics() {
        return selectedTopics;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelectedTopics(List<Ottopic> selectedTopics) {
        this.selectedTopics = selectedTopics;
    }
}
