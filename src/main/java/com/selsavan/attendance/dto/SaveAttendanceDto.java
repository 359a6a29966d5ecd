/*
 * Groups a batch id and name, a date string and a list of Attendance entities into one JSON-bound
 * payload, and unknown JSON properties are skipped when it is read.
 */
package com.selsavan.attendance.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.selsavan.attendance.hib.Attendance;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SaveAttendanceDto {

    private Integer batchId;
    private String batchName;
    /**
     * Kept as a raw string; nothing here parses it or checks its format, so whoever reads it must
     * do the parsing.
     */
    private String date;
    /**
     * Holds Attendance entity objects directly rather than separate DTOs, and it is null until
     * set.
     */
    private List<Attendance> attendanceList;

    public Integer getBatchId() {
        return batchId;
    }

    public void setBatchId(Integer batchId) {
        this.batchId = batchId;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Attendance> getAttendanceList() {
        return attendanceList;
    }

    public void setAttendanceList(List<Attendance> attendanceList) {
        this.attendanceList = attendanceList;
    }
}
