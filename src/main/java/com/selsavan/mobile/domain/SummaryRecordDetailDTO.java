/*
 * Carries four summary totals read from JSON, two money amounts and two counts; each is boxed and
 * therefore null when the JSON omits it, and none has a setter.
 */
package com.selsavan.mobile.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SummaryRecordDetailDTO {

    private Double income;
    private Double expenses;
    private Integer enquiry;
    private Integer registration;

    public Double getIncome() {
        return income;
    }

    public Double getExpenses() {
        return expenses;
    }

    public Integer getEnquiry() {
        return enquiry;
    }

    public Integer getRegistration() {
        return registration;
    }
}
