// Stand-in for the MPAndroidChart library (not served by any registry here): only the members the app calls.
package com.github.mikephil.charting.components;

public class Description {

    public void setText(String text) {
    }

    public void setPosition(float x, float y) {
    }
}
