// Stand-in for the MPAndroidChart library (not served by any registry here): only the members the app calls.
package com.github.mikephil.charting.components;

public abstract class AxisBase {

    public void setDrawGridLines(boolean enabled) {
    }

    public void setEnabled(boolean enabled) {
    }
}
