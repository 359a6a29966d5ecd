// Stand-in for the MPAndroidChart library (not served by any registry here): only the members the app calls.
// Draws a line through the points of each data set, in its colour, with the x-axis labels below.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Draws each data set as straight segments in its colour, with y scaled from 0 up to the largest y
 * and formatter labels at whole x values; unlike MPAndroidChart, it draws no axes, grid, legend or
 * description.
 */
public class LineChart extends Chart<LineData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Ignored here, whereas MPAndroidChart turns touch zooming on or off with this.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getDataSets().isEmpty()) return;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0;
        for (ILineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) return;
        float pad = 40, w = getWidth() - 2 * pad, h = getHeight() - 2 * pad;
        float spanX = Math.max(maxX - minX, 1), spanY = Math.max(maxY, 1);
        paint.setStrokeWidth(3);
        for (ILineDataSet set : mData.getDataSets()) {
            paint.setColor(set.getColor());
            Entry prev = null;
            for (Entry e : set.getEntries()) {
                if (prev != null) {
                    canvas.drawLine(pad + (prev.getX() - minX) / spanX * w, pad + h - prev.getY() / spanY * h,
                            pad + (e.getX() - minX) / spanX * w, pad + h - e.getY() / spanY * h, paint);
                }
                prev = e;
            }
        }
        if (xAxis.getValueFormatter() == null) return;
        paint.setColor(0xFF424242);
        paint.setTextSize(24);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int x = (int) Math.ceil(minX); x <= maxX; x++) {
            canvas.drawText(xAxis.getValueFormatter().getFormattedValue(x, xAxis), pad + (x - minX) / spanX * w, getHeight() - 8, paint);
        }
    }
}
