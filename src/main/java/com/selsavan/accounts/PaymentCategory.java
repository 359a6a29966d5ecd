/*
 * Holds a payment category's id and name, bound from JSON with unknown properties ignored.
 */
package com.selsavan.accounts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentCategory implements Serializable {

    private Integer paymentCategoryId;
    private String name;

    public Integer getPaymentCategoryId() {
        return paymentCategoryId;
    }

    public void setPaymentCategoryId(Integer paymentCategoryId) {
        this.paymentCategoryId = paymentCategoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns only name, so any text rendering of the object is its name, or null when name is
     * unset.
     */
    @Override
    public String toString() {
        return name;
    }
}
