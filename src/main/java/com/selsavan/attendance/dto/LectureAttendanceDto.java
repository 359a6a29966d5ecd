/*
 * Carries one row of lecture attendance: an enquiry id, a name, an attendance string, a daily
 * schedule id and a flag. Rows are identified by enquiryId alone, so instances act as keys in sets
 * and maps whatever their other fields hold.
 */
package com.selsavan.attendance.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LectureAttendanceDto implements Serializable {

    /**
     * The only field that equals and hashCode read; changing it while the object sits in a HashSet
     * or HashMap strands the entry under its old hash.
     */
    private Long enquiryId;
    private String name;
    private String attendance;
    private Integer batchLectureScheduleDailyId;
    /**
     * A boxed Boolean whose getter is getIsNotInSubject, so a bean mapper sees the property as
     * isNotInSubject.
     */
    private Boolean isNotInSubject;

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

    public String getAttendance() {
        return attendance;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public Integer getBatchLectureScheduleDailyId() {
        return batchLectureScheduleDailyId;
    }

    public void setBatchLectureScheduleDailyId(Integer batchLectureScheduleDailyId) {
        this.batchLectureScheduleDailyId = batchLectureScheduleDailyId;
    }

    public Boolean getIsNotInSubject() {
        return isNotInSubject;
    }

    public void setIsNotInSubject(Boolean isNotInSubject) {
        this.isNotInSubject = isNotInSubject;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because instanceof is used, a subclass instance can compare equal by id.
        if (!(o instanceof LectureAttendanceDto)) return false;
        // A null enquiryId never matches, so two null-id rows are equal only if they are the same
        // object; ids 5L and 5L are equal even when names differ.
        return enquiryId != null && enquiryId.equals(((LectureAttendanceDto) o).enquiryId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which agrees with equals because a null-id instance equals only
        // itself.
        return enquiryId != null ? enquiryId.hashCode() : 0;
    }
}
