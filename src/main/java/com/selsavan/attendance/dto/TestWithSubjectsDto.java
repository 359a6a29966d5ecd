/*
 * A flat JSON-bound record that describes a test by its name, batch and subject names, a date
 * string, a from/to time pair and an integer status, with unknown properties ignored on read.
 */
package com.selsavan.attendance.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TestWithSubjectsDto {

    /**
     * Every field is a String or a wrapper type, so a partly filled JSON object leaves null in
     * each field whose key is missing.
     */
    private String testName;
    private String batchName;
    private String subjectName;
    /**
     * The date and both times are plain strings; nothing here parses them or checks that timeFrom
     * comes before timeTo.
     */
    private String dateStr;
    private String timeFrom;
    private String timeTo;
    /**
     * An integer code whose values are not defined in this class; it is null when unset.
     */
    private Integer testStatus;

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getTimeFrom() {
        return timeFrom;
    }

    public void setTimeFrom(String timeFrom) {
        this.timeFrom = timeFrom;
    }

    public String getTimeTo() {
        return timeTo;
    }

    public void setTimeTo(String timeTo) {
        this.timeTo = timeTo;
    }

    public Integer getTestStatus() {
        return testStatus;
    }

    public void setTestStatus(Integer testStatus) {
        this.testStatus = testStatus;
    }
}
