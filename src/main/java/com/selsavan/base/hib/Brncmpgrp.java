/*
 * Holds an integer id and a name, is serializable, and is bound from JSON with unknown properties
 * skipped.
 */
package com.selsavan.base.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Brncmpgrp implements Serializable {

    private Integer brncmpgrpId;
    private String name;

    public Integer getBrncmpgrpId() {
        return brncmpgrpId;
    }

    public void setBrncmpgrpId(Integer brncmpgrpId) {
        this.brncmpgrpId = brncmpgrpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Returns just the name, so display lists show names; the result is null when name is
        // unset.
        return name;
    }
}
