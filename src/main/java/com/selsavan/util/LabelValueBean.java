/*
 * A label with a numeric id and a checked flag, read from JSON with unknown properties ignored;
 * the id alone decides identity in sets and maps.
 */
package com.selsavan.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LabelValueBean implements Serializable {

    private Integer id;
    private String value;
    private boolean checked;

    public Integer getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        // Beans with different value or checked still match when their ids match; a null id equals
        // only the same instance.
        return this == o || o instanceof LabelValueBean && id != null && id.equals(((LabelValueBean) o).id);
    }

    @Override
    public int hashCode() {
        // Hashes the id only, in line with equals; every null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Returns the label text itself, which may be null.
        return value;
    }
}
