/*
 * Stores one property name/value pair for a named form, scoped to an institute id, along with its
 * own id and a remark; it is read from JSON with unknown properties skipped.
 */
package com.selsavan.cloud.base.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InstFormConfigDomain {

    private Integer instFormConfigId;
    /**
     * The value is always a String here, so any numeric or boolean meaning has to be parsed by
     * whatever reads it.
     */
    private String propName;
    private String propValue;
    private String formName;
    /**
     * A plain Integer rather than an Institute reference, so no lookup or join happens through
     * this field.
     */
    private Integer instituteId;
    private String remark;

    public Integer getInstFormConfigId() {
        return instFormConfigId;
    }

    public void setInstFormConfigId(Integer instFormConfigId) {
        this.instFormConfigId = instFormConfigId;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropValue() {
        return propValue;
    }

    public void setPropValue(String propValue) {
        this.propValue = propValue;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public Integer getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(Integer instituteId) {
        this.instituteId = instituteId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
