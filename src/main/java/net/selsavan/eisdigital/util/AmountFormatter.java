/*
 * One static helper that turns a double into display text with fixed US symbols, so the output
 * does not change with the device locale.
 */
package net.selsavan.eisdigital.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AmountFormatter {

    /** At most two decimals, '.' as separator, no grouping: 1500 -> "1500", 12.345 -> "12.35". */
    public static String doubleFormatter(double amount) {
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        // DecimalFormat would otherwise round HALF_EVEN: 0.125 would give "0.12", where HALF_UP
        // gives "0.13".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(amount);
    }
}
