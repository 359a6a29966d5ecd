/*
 * Bundles a list of lecture attendance rows with a subjectsInBatch flag, so both travel together
 * when serialized or bound from JSON.
 */
package com.selsavan.attendance.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LectureAttendanceDataAndSettingDto  implements Serializable {
    private List<LectureAttendanceDto> attendanceDtos;
    /**
     * Boxed Boolean, so it is null when absent from the input; a plain if test on it would throw
     * when unboxed.
     */
    private Boolean subjectsInBatch;

    public List<LectureAttendanceDto> getAttendanceDtos() {
        return attendanceDtos;
    }

    public void setAttendanceDtos(List<LectureAttendanceDto> attendanceDtos) {
        this.attendanceDtos = attendanceDtos;
    }

    public Boolean getSubjectsInBatch() {
        return subjectsInBatch;
    }

    public void setSubjectsInBatch(Boolean subjectsInBatch) {
        this.subjectsInBatch = subjectsInBatch;
    }
}
