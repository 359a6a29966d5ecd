/*
 * Pairs a label with five numbers read from JSON, of mixed types: two Integer, one Float and two
 * Double.
 */
package com.selsavan.mobile.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TwoValueLabelReportDTO {

    private String labelName;
    /**
     * All five values are boxed, so any of them may be null when the JSON omits it.
     */
    private Integer value1;
    private Integer value2;
    private Float value3;
    private Double value4;
    private Double value5;

    public String getLabelName() {
        return labelName;
    }

    public Integer getValue1() {
        return value1;
    }

    public Integer getValue2() {
        return value2;
    }

    public Float getValue3() {
        return value3;
    }

    public Double getValue4() {
        return value4;
    }

    public Double getValue5() {
        return value5;
    }
}
