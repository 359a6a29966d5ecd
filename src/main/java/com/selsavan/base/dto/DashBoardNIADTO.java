/*
 * Holds a student id, a name and an amount as a flat JSON-bound row, and unknown properties are
 * skipped when it is read.
 */
package com.selsavan.base.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DashBoardNIADTO {

    private Integer studentId;
    private String name;
    /**
     * A Double, so the amount carries binary floating-point rounding; it is null when absent.
     */
    private Double instAmt;

    public Integer getStudentId() {
        return studentId;
    }

    public void setStudentId(Integer studentId) {
        this.studentId = studentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getInstAmt() {
        return instAmt;
    }

    public void setInstAmt(Double instAmt) {
        this.instAmt = instAmt;
    }
}
