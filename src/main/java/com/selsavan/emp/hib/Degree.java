/*
 * A serializable id and name pair, JSON-bound with unknown properties skipped.
 */
package com.selsavan.emp.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Degree implements Serializable {

    private Integer degreeId;
    private String name;

    public Integer getDegreeId() {
        return degreeId;
    }

    public void setDegreeId(Integer degreeId) {
        this.degreeId = degreeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Returns only the name, which is null when unset, so display code shows the name rather
        // than the default object text.
        return name;
    }
}
