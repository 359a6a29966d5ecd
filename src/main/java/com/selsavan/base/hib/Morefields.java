/*
 * Describes one configurable extra field by name, type, value and a required flag, keyed by
 * moreFieldsId, and is bound from JSON with unknown properties ignored.
 */
package com.selsavan.base.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Morefields {

    private Integer moreFieldsId;
    private String fieldName;
    private String fieldType;
    private String fieldValue;
    /**
     * A boxed Boolean, where null means the flag was never set, which is distinct from false.
     */
    private Boolean isRequired;

    /**
     * Kept because declaring the id constructor removes the implicit no-arg constructor that bean
     * binders need.
     */
    public Morefields() {}

    /**
     * Builds an instance that holds only the id, with every other field null.
     */
    public Morefields(Integer moreFieldsId) {
        this.moreFieldsId = moreFieldsId;
    }

    public Integer getMoreFieldsId() {
        return moreFieldsId;
    }

    public void setMoreFieldsId(Integer moreFieldsId) {
        this.moreFieldsId = moreFieldsId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public Boolean getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(Boolean isRequired) {
        this.isRequired = isRequired;
    }
}
