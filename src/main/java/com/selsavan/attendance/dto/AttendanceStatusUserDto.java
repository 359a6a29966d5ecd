/*
 * Pairs a list of AttendanceDTO records with one Boolean flag in a JSON-bound holder, and Jackson
 * skips unknown properties when reading it.
 */
package com.selsavan.attendance.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AttendanceStatusUserDto {

    /**
     * Nothing initializes this field, so it stays null, not an empty list, until a setter or the
     * JSON binder fills it.
     */
    private List<AttendanceDTO> attendanceDTOs;
    /**
     * A boxed Boolean with three states: true, false, or null when the key is absent from the
     * input.
     */
    private Boolean attendanceMarkStaus;

    public List<AttendanceDTO> getAttendanceDTOs() {
        return attendanceDTOs;
    }

    public void setAttendanceDTOs(List<AttendanceDTO> attendanceDTOs) {
        this.attendanceDTOs = attendanceDTOs;
    }

    public Boolean getAttendanceMarkStaus() {
        return attendanceMarkStaus;
    }

    public void setAttendanceMarkStaus(Boolean attendanceMarkStaus) {
        this.attendanceMarkStaus = attendanceMarkStaus;
    }
}
