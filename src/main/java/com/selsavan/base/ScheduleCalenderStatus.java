/*
 * Three fixed schedule states, each with an integer code and a display name, plus a lookup that
 * maps a code back to its constant.
 */
package com.selsavan.base;

public enum ScheduleCalenderStatus {

    OnSchedule(1,"On Schedule"),
    Cancel(2,"Cancel"),
    Marked(3,"Marked");
    private final int value;
    private final String name;

    ScheduleCalenderStatus(int value, String name) {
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
     * Scans values() in declaration order and returns the first constant whose code equals the
     * argument, so 3 gives Marked. A null or unmatched code returns null rather than throwing.
     */
    public static ScheduleCalenderStatus getEnumByValue(Integer value)
    {
        ScheduleCalenderStatus[] list=ScheduleCalenderStatus.values();
        // The null test must run before value.intValue(), which would otherwise throw a
        // NullPointerException.
        if(value==null)
            return null;
        for(ScheduleCalenderStatus status: list)
        {
            if(status.getValue()==value.intValue())
                return status;
        }
        return null;
    }
}
