// Stand-in for the MPAndroidChart library (not served by any registry here): only the members the app calls.
// Keeps the label formatter, which LineChart draws the labels with.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    private IAxisValueFormatter valueFormatter;

    public void setGranularity(float granularity) {
    }

    public void setPosition(XAxisPosition position) {
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
