/*
 * Describes one part of a tax split by name, display name, type and a Float named taxAmtPer, bound
 * from JSON; with no id and no equality override, two instances are equal only when they are the
 * same object.
 */
package com.selsavan.accounts.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TaxBifurcation implements Serializable {

    private String name;
    private String displayName;
    private String type;
    /**
     * Float keeps about seven significant digits, so a value such as 0.1 is stored only
     * approximately.
     */
    private Float taxAmtPer;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Float getTaxAmtPer() {
        return taxAmtPer;
    }

    public void setTaxAmtPer(Float taxAmtPer) {
        this.taxAmtPer = taxAmtPer;
    }
}
