/*
 * Groups a list of batch-shift schedules with two lists of tests that share one element type, kept
 * apart as online and offline.
 */
package com.selsavan.mobile.domain;

import com.selsavan.attendance.dto.TestWithSubjectsDto;
import com.selsavan.attendance.hib.BatchShiftScheduleDto;

import java.util.List;

/**
 * Unlike the other classes here, this one lacks the ignoreUnknown annotation, so the mapper's own
 * setting decides what happens to extra JSON keys.
 */
public class SchedulesDto {

    /**
     * The fields have package access, so classes in this package can read or replace them without
     * using the accessors.
     */
    List<BatchShiftScheduleDto> batchShiftSchedules;
    List<TestWithSubjectsDto> onlineTests;
    List<TestWithSubjectsDto> offlineTests;

    public List<BatchShiftScheduleDto> getBatchShiftSchedules() {
        return batchShiftSchedules;
    }

    public void setBatchShiftSchedules(List<BatchShiftScheduleDto> batchShiftSchedules) {
        this.batchShiftSchedules = batchShiftSchedules;
    }

    public List<TestWithSubjectsDto> getOnlineTests() {
        return onlineTests;
    }

    public void setOnlineTests(List<TestWithSubjectsDto> onlineTests) {
        this.onlineTests = onlineTests;
    }

    public List<TestWithSubjectsDto> getOfflineTests() {
        return offlineTests;
    }

    public void setOfflineTests(List<TestWithSubjectsDto> offlineTests) {
        this.offlineTests = offlineTests;
    }
}
