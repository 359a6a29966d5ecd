/*
 * Describes one lead status owned by an institute, with a name, display color, status text and
 * default flag, as a Serializable Jackson-bound bean. The institute is held as a whole Institute
 * object, so JSON output nests it rather than giving only an id.
 */
package com.selsavan.Lead.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.selsavan.cloud.base.hib.Institute;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Leadstatus implements Serializable {

    private Integer leadStatusId;
    private String name;
    private String color;
    private String status;
    /**
     * Boxed Boolean, so null is a third state beside true and false; the getter getIsDefault maps
     * it to the JSON property isDefault.
     */
    private Boolean isDefault;
    private Institute institute;

    public Integer getLeadStatusId() {
        return leadStatusId;
    }

    public void setLeadStatusId(Integer leadStatusId) {
        this.leadStatusId = leadStatusId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public Institute getInstitute() {
        return institute;
    }

    public void setInstitute(Institute institute) {
        this.institute = institute;
    }
}
