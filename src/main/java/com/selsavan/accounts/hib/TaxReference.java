/*
 * Describes one tax reference with a name, a display name, an optional parent tax id and a
 * percentage. It only stores these values.
 */
package com.selsavan.accounts.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TaxReference implements Serializable {
    private Integer taxReferenceId;
    private String taxName;
    private String displayName;
    /**
     * A bare Integer id rather than an object, and null when no parent is set; the class neither
     * looks the parent up nor checks that it exists.
     */
    private Integer parentTaxId;
    private Float percentage;


    public TaxReference() {

    }

    /**
     * Builds a reference that carries only its id, leaving every other field null.
     */
    public TaxReference(Integer taxReferenceId) {
        this.taxReferenceId = taxReferenceId;
    }


    public Integer getTaxReferenceId() {
        return taxReferenceId;
    }

    public void setTaxReferenceId(Integer taxReferenceId) {
        this.taxReferenceId = taxReferenceId;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Integer getParentTaxId() {
        return parentTaxId;
    }

    public void setParentTaxId(Integer parentTaxId) {
        this.parentTaxId = parentTaxId;
    }

    public Float getPercentage() {
        return percentage;
    }

    public void setPercentage(Float percentage) {
        this.percentage = percentage;
    }
}
