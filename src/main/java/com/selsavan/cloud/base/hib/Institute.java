/*
 * A serializable holder of a single institute id, JSON-bound with unknown properties skipped.
 */
package com.selsavan.cloud.base.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Institute implements Serializable {

    private Integer instituteId;

    public Institute() {}

    /**
     * Wraps an id so the object can stand in as a reference that carries no other data.
     */
    public Institute(Integer instituteId) {
        this.instituteId = instituteId;
    }

    public Integer getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(Integer instituteId) {
        this.instituteId = instituteId;
    }
}
