/*
 * A serializable college record with an id, a name and a short name, JSON-bound with unknown
 * properties skipped; toString picks which name to show.
 */
package com.selsavan.mobile.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class College implements Serializable {

    private Integer collegeId;
    private String name;
    private String shortName;

    /**
     * An explicit no-arg constructor, so bean binders can create an instance before calling
     * setters.
     */
    public College() {
    }

    public Integer getCollegeId() {
        return collegeId;
    }

    public void setCollegeId(Integer collegeId) {
        this.collegeId = collegeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    @Override
    public String toString() {
        // Prefers shortName when it is non-null and non-empty; for example, shortName "" with name
        // "X" gives "X", and with both null it gives null.
        return shortName != null && !shortName.isEmpty() ? shortName : name;
    }
}
