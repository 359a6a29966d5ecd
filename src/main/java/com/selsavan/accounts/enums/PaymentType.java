/*
 * Enumerates three payment types, each with an int code and a label, and maps a code back to its
 * constant.
 */
package com.selsavan.accounts.enums;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public enum PaymentType implements Serializable {

    Fees(1, "Fees"),
    Penalty(2, "Penalty"),
    Additional(3, "Additional");

    private final int value;
    private final String name;

    PaymentType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan over values(); an unknown code such as 4 returns null rather than throwing, so
     * callers must check the result.
     */
    public static PaymentType getEnumByValue(int value) {
        for (PaymentType e : values()) {
            if (e.getValue() == value)
                return e;
        }
        return null;
    }
}
