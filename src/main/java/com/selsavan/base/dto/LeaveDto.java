/*
 * Describes a leave entry for a batch: a from/to date range, a reason, a status and a doe string,
 * all as plain text bound from JSON with unknown properties skipped.
 */
package com.selsavan.base.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeaveDto {

    private String batchName;
    /**
     * The dates are unparsed strings; nothing here checks that dateFrom is on or before dateTo.
     */
    private String dateFrom;
    private String dateTo;
    private String reason;
    /**
     * Status is free text, not an enum, so whatever value the source sends is kept as is.
     */
    private String status;
    private String doe;

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDoe() {
        return doe;
    }

    public void setDoe(String doe) {
        this.doe = doe;
    }
}
