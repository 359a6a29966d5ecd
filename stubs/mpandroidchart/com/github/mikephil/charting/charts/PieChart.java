// Stand-in for the MPAndroidChart library (not served by any registry here): only the members the app calls.
// Draws one slice per entry, in proportion to its value, with the centre text in the middle.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Draws slices clockwise from the top, sized by each non-negative value, then a white hole of half
 * the radius and the centre text lines; unlike MPAndroidChart, it draws no slice labels, values or
 * legend.
 */
public class PieChart extends Chart<PieData> {

    private CharSequence centerText = "";
    private float centerTextSize = 12;
    private int centerTextColor = 0xFF000000;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f - 8, cx = getWidth() / 2f, cy = getHeight() / 2f;
        if (mData != null && r > 0) {
            List<PieEntry> entries = mData.getDataSet().getEntries();
            List<Integer> colors = mData.getDataSet().getColors();
            float total = 0;
            for (PieEntry e : entries) total += Math.max(e.getValue(), 0);
            float start = -90;
            RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; total > 0 && i < entries.size(); i++) {
                float sweep = Math.max(entries.get(i).getValue(), 0) / total * 360;
                paint.setColor(colors.isEmpty() ? 0xFF9E9E9E : colors.get(i % colors.size()));
                canvas.drawArc(oval, start, sweep, true, paint);
                start += sweep;
            }
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(cx, cy, r / 2, paint);
        }
        paint.setColor(centerTextColor);
        paint.setTextSize(centerTextSize * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        String[] lines = centerText.toString().split("\n");
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], cx, cy + (i - (lines.length - 1) / 2f) * paint.getTextSize(), paint);
        }
    }
}
