/*
 * Lists the payment modes, each with a fixed integer code and a display label, and finds a mode
 * from its code.
 */
package com.selsavan.accounts.enums;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public enum PaymentMode implements Serializable {


    Cash(1, "Cash"),
    Cheque(2, "Cheque"),
    OnlineGateway(3, "Online Gateway"),
    DemandDraft(4, "Demand Draft"),
    Swipe(5,"Card Swipe"),
    InternetBanking(6,"Internet Banking"),
    Paytm(7,"Paytm"),
    CashDeposit(8,"Cash Deposit");



    private final int value;
    private final String name;


    PaymentMode(int value, String name) {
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
     * Walks values() in order and returns the first constant whose code matches; for example, 5
     * gives Swipe. A null argument, or a code outside 1 to 8, gives null. The Integer is unboxed
     * for the == comparison.
     */
    public static PaymentMode getEnumByValue(Integer value) {
        for (PaymentMode e : values()) {
            if (value == null)
                return null;
            if (e.getValue() == value)
                return e;
        }
        return null;
    }

    /**
     * Returns the display label, so printing Swipe shows Card Swipe rather than the constant name.
     */
    @Override
    public String toString() {
        return name;
    }
}
