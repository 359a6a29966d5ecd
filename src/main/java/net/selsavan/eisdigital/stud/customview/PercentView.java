/*
 * Custom View that keeps one percentage and redraws whenever it changes. onDraw fits a square box
 * into the view and draws two arcs with the same paint: first the full ring, then the filled part
 * over it.
 */
package net.selsavan.eisdigital.stud.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A dial: grey ring with the percentage drawn as a green arc clockwise from the top. */
public class PercentView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float percentage;

    public PercentView(Context context) {
        super(context);
    }

    public PercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercentage(double percentage) {
        // Clamped to 0..100 so the sweep never passes a full turn or runs backwards: 150 becomes
        // 100 and -5 becomes 0. invalidate then schedules onDraw.
        this.percentage = (float) Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is an eighth of the shorter side. The box is the shorter side less one
        // stroke, so the half-stroke on each edge stays inside. A 200x100 view gives stroke 12.5
        // and a centred 87.5 box.
        float stroke = Math.min(getWidth(), getHeight()) / 8f;
        float size = Math.min(getWidth(), getHeight()) - stroke;
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.rgb(224, 224, 224));
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(Color.rgb(56, 142, 60));
        // -90 degrees is the 12 o'clock point and the sweep is that share of 360. For example, 25
        // sweeps 90 degrees, ending at 3 o'clock.
        canvas.drawArc(bounds, -90, 360 * percentage / 100, false, paint);
    }
}
