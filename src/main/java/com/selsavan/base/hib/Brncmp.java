/*
 * Holds an integer id and a company name, is serializable, and is bound from JSON with unknown
 * properties skipped; equality is by reference because equals is not overridden.
 */
package com.selsavan.base.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Brncmp implements Serializable {

    private Integer brncmpId;
    private String companyName;

    public Integer getBrncmpId() {
        return brncmpId;
    }

    public void setBrncmpId(Integer brncmpId) {
        this.brncmpId = brncmpId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
