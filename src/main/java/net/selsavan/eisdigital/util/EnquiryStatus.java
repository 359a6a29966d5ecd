/*
 * Fixed set of enquiry states, each pairing a numeric code with a display label; getEnumByValue
 * maps a stored code back to its constant, and toString returns the label instead of the constant
 * name.
 */
package net.selsavan.eisdigital.util;

public enum EnquiryStatus {

    New(1, "New"),
    Fake(2, "Fake"),
    NotInterested(3, "Not Interested"),
    JoinSomeWhere(4, "Joined Somewhere"),
    Register(5, "Register");


    private final int value;
    private final String name;

    private EnquiryStatus(int value, String name) {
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
     * Returns null for a null code or one that matches no constant, e.g. 3 gives NotInterested and
     * 9 gives null.
     */
    public static EnquiryStatus getEnumByValue(Integer value) {
        EnquiryStatus arr[] = EnquiryStatus.values();


        if (value == null) {
            return null;
        }
        for (EnquiryStatus enqSt : arr) {
            if (enqSt.getValue() == value) {
                return enqSt;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return this.getName();
    }
}
