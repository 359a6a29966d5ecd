/*
 * Represents one tax by id, with name, display name and default flag; equality and hashing use
 * taxId alone.
 */
package com.selsavan.accounts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Tax implements Serializable {

    private Integer taxId;
    private String name;
    private String displayName;
    private Boolean isDefault;

    public Tax() {}

    /**
     * The id-only constructor builds a reference that compares equal to any fully loaded Tax with
     * the same taxId.
     */
    public Tax(Integer taxId) {
        this.taxId = taxId;
    }

    public Integer getTaxId() {
        return taxId;
    }

    public void setTaxId(Integer taxId) {
        this.taxId = taxId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Two distinct instances with a null taxId are never equal, though both hash to 0; a subclass
     * instance with the same id can equal a Tax.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Tax)) return false;
        return taxId != null && taxId.equals(((Tax) o).taxId);
    }

    @Override
    public int hashCode() {
        return taxId != null ? taxId.hashCode() : 0;
    }

    /**
     * Prints displayName, or null when it is unset.
     */
    @Override
    public String toString() {
        return displayName;
    }
}
