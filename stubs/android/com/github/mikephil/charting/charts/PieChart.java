/*
 * Draws everything itself in onDraw and handles no touch, so unlike MPAndroidChart's PieChart a
 * tap highlights no slice and no selection listener is told of one.
 */
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for MPAndroidChart's PieChart: a View that draws the slices of its data from the top,
 * clockwise, each in its data set's colour, with the hole, the translucent ring around it, the
 * values (or percentages) on the slices and a legend of the entry labels. animateY grows the
 * slices outwards and animateXY also sweeps them round.
 */
public class PieChart extends View {
    /**
     * The description is stored but never drawn, whereas MPAndroidChart draws an enabled
     * description in a corner of the chart.
     */
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private boolean usePercentValues;
    private float[] extraOffsets = new float[4];
    private float transparentCircleRadius = 55f;
    private int holeColor = Color.WHITE;
    private float phaseX = 1f;
    private float phaseY = 1f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    /** Margins around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets = new float[] {left, top, right, bottom};
        invalidate();
    }

    /** Deceleration after a spin by touch; this pie is not spun by touch. */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    /** The translucent ring around the hole, in percent of the radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
        invalidate();
    }

    public void setHoleColor(int color) {
        holeColor = color;
        invalidate();
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        animate(durationMillis, easing, false);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animate(durationMillisX, new LinearInterpolator(), true);
        animate(durationMillisY, new LinearInterpolator(), false);
    }

    private void animate(int durationMillis, TimeInterpolator easing, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            if (x) {
                phaseX = (float) a.getAnimatedValue();
            } else {
                phaseY = (float) a.getAnimatedValue();
            }
            invalidate();
        });
        animator.start();
    }

    private float dp(float value, int unit) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0;
        for (PieEntry entry : entries) {
            total += Math.max(entry.getValue(), 0);
        }
        float textSize = dp(data.getValueTextSize(), TypedValue.COMPLEX_UNIT_SP);
        float legend = entries.isEmpty() ? 0 : textSize * 2;
        int dip = TypedValue.COMPLEX_UNIT_DIP;
        RectF area = new RectF(dp(extraOffsets[0], dip), dp(extraOffsets[1], dip),
                getWidth() - dp(extraOffsets[2], dip), getHeight() - dp(extraOffsets[3], dip) - legend);
        drawLegend(canvas, set, area.left, area.bottom + legend * 0.75f, textSize);
        float radius = Math.min(area.width(), area.height()) / 2 - dp(set.getSelectionShift(), dip);
        if (total <= 0 || radius <= 0) {
            return;
        }
        float cx = area.centerX();
        float cy = area.centerY();
        float r = radius * phaseY;
        RectF circle = new RectF(cx - r, cy - r, cx + r, cy + r);
        float gap = (float) Math.toDegrees(dp(set.getSliceSpace(), dip) / Math.max(r, 1));
        float angle = 270f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.max(entries.get(i).getValue(), 0) / total * 360f * phaseX;
            if (sweep > 0) {
                paint.setColor(set.getColor(i));
                canvas.drawArc(circle, angle + (sweep > gap ? gap / 2 : 0), sweep > gap ? sweep - gap : sweep, true, paint);
            }
            angle += sweep;
        }
        paint.setColor(holeColor);
        paint.setAlpha(100);
        canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100f, paint);
        paint.setAlpha(255);
        canvas.drawCircle(cx, cy, r * 0.5f, paint);

        paint.setColor(data.getValueTextColor());
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        angle = 270f;
        // Only values are written on the slices. MPAndroidChart by default also writes each
        // entry's label there, which this stub shows only in its legend.
        for (PieEntry entry : entries) {
            float sweep = Math.max(entry.getValue(), 0) / total * 360f * phaseX;
            if (sweep > 0) {
                double middle = Math.toRadians(angle + sweep / 2);
                String value = usePercentValues
                        ? String.format(Locale.getDefault(), "%.1f %%", entry.getValue() / total * 100f)
                        : String.format(Locale.getDefault(), "%.1f", entry.getValue());
                canvas.drawText(value, cx + (float) Math.cos(middle) * r * 0.75f,
                        cy + (float) Math.sin(middle) * r * 0.75f + textSize / 3, paint);
            }
            angle += sweep;
        }
    }

    /** A coloured square and the label of each entry, in a row under the pie. */
    private void drawLegend(Canvas canvas, PieDataSet set, float x, float baseline, float textSize) {
        paint.setTextSize(textSize * 0.8f);
        paint.setTextAlign(Paint.Align.LEFT);
        List<PieEntry> entries = set.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            paint.setColor(set.getColor(i));
            canvas.drawRect(x, baseline - textSize * 0.6f, x + textSize * 0.6f, baseline, paint);
            x += textSize;
            paint.setColor(Color.DKGRAY);
            String label = entries.get(i).getLabel() == null ? "" : entries.get(i).getLabel();
            canvas.drawText(label, x, baseline, paint);
            x += paint.measureText(label) + textSize;
        }
    }
}
