/*
 * Defines fixed integer response codes, 1201 through 1205, as public constants.
 */
package com.selsavan.util;

public class CustomResponseCode {

    public static final int SUCCESS = 1201;
    public static final int FAILED  = 1202;
    public static final int SUCC_MSG = 1203;
    public static final int FAIL_MSG = 1204;

    public static final int APP_UPDATE = 1205;
}
