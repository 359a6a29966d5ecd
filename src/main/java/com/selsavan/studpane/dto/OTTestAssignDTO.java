/*
 * Bundles an online-test entity, its assignment entity and a few extra values into one
 * serializable object that Jackson binds from JSON while skipping unknown properties. Each field
 * is a plain getter and setter pair with no checks or defaults, so any of them may be null.
 */
package com.selsavan.studpane.dto;

import com.selsavan.onlinetest.hib.Ottest;
import com.selsavan.onlinetest.hib.Ottestassign;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OTTestAssignDTO implements Serializable {
    private Ottest ottest;
    private Ottestassign ottestassign;
    /**
     * Kept as text rather than a Date, so whatever format the producer writes passes through
     * unchanged.
     */
    private String assignTime;
    private Integer configId;
    /**
     * Boxed Integer, so null can stand for no result id having been set.
     */
    private Integer ottestResultId;

    public Ottest getOttest() {
        return ottest;
    }

    public void setOttest(Ottest ottest) {
        this.ottest = ottest;
    }

    public Ottestassign getOttestassign() {
        return ottestassign;
    }

    public void setOttestassign(Ottestassign ottestassign) {
        this.ottestassign = ottestassign;
    }

    public String getAssignTime() {
        return assignTime;
    }

    public void setAssignTime(String assignTime) {
        this.assignTime = assignTime;
    }

    public Integer getConfigId() {
        return configId;
    }

    public void setConfigId(Integer configId) {
        this.configId = configId;
    }

    public Integer getOttestResultId() {
        return ottestResultId;
    }

    public void setOttestResultId(Integer ottestResultId) {
        this.ottestResultId = ottestResultId;
    }
}
