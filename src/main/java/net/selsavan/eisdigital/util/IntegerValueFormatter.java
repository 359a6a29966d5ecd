/*
 * Formats chart value labels as whole numbers.
 */
package net.selsavan.eisdigital.util;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Chart values (counts, amounts) shown as whole numbers. */
public class IntegerValueFormatter implements IValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Math.round rounds halves up: 2.5 shows as 3, -2.5 as -2, 2.4 as 2.
        return String.valueOf(Math.round(value));
    }
}
