/*
 * Draws the slices and hole, writes values inside each slice, and in drawHighlighted only records
 * marker positions; the library draws the pushed-out highlighted slice in drawHighlighted, not in
 * drawData.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws a pie (part of the MPAndroidChart stand-in): slices clockwise from the chart's rotation
 * angle, cut to a ring when the chart has a hole, a highlighted slice pushed out by the set's
 * selection shift, then the values (or percentages) in the middle of each slice.
 */
public class PieChartRenderer extends DataRenderer {
    private final PieChart mChart;
    private final Path mPath = new Path();
    private final RectF mOval = new RectF();
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
    }

    /** Sweep of each slice in degrees, times the y phase. */
    private float[] sweeps(PieDataSet set, float total) {
        float[] sweeps = new float[set.getEntryCount()];
        for (int i = 0; i < sweeps.length; i++) {
            sweeps[i] = total == 0f ? 0f : Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f * mAnimator.getPhaseY();
        }
        return sweeps;
    }

    private float holeRadius() {
        return mChart.getRadius() * mChart.getHoleRadius() / 100f;
    }

    @Override
    public void drawData(Canvas c) {
        PieData data = mChart.getData();
        PieDataSet set = data == null ? null : data.getDataSet();
        if (set == null) {
            return;
        }
        RectF box = mChart.getCircleBox();
        float radius = mChart.getRadius();
        float inner = holeRadius();
        float[] sweeps = sweeps(set, data.getYValueSum());
        float angle = mChart.getRotationAngle();
        for (int i = 0; i < sweeps.length; i++) {
            float sweep = sweeps[i];
            if (sweep > 0f) {
                float outer = radius + (mChart.isHighlighted(i) ? set.getSelectionShift() : 0f);
                float gap = set.getSliceSpace() <= 0f ? 0f : (float) Math.toDegrees(set.getSliceSpace() / outer);
                float drawn = sweep > gap ? sweep - gap : sweep;
                mPath.reset();
                if (drawn >= 360f) {
                    mPath.addCircle(box.centerX(), box.centerY(), outer, Path.Direction.CW);
                    if (inner > 0f) {
                        mPath.addCircle(box.centerX(), box.centerY(), inner, Path.Direction.CCW);
                    }
                } else {
                    float start = angle + (sweep - drawn) / 2f;
                    mOval.set(box.centerX() - outer, box.centerY() - outer, box.centerX() + outer, box.centerY() + outer);
                    mPath.arcTo(mOval, start, drawn);
                    if (inner > 0f) {
                        mOval.set(box.centerX() - inner, box.centerY() - inner, box.centerX() + inner, box.centerY() + inner);
                        mPath.arcTo(mOval, start + drawn, -drawn);
                    } else {
                        mPath.lineTo(box.centerX(), box.centerY());
                    }
                    mPath.close();
                }
                mRenderPaint.setColor(set.getColor(i));
                c.drawPath(mPath, mRenderPaint);
            }
            angle += sweep;
        }
        drawHole(c, box, inner);
    }

    /** The hole in its colour, and the translucent ring around it up to the transparent circle radius. */
    private void drawHole(Canvas c, RectF box, float inner) {
        if (inner <= 0f) {
            return;
        }
        float transparent = mChart.getRadius() * mChart.getTransparentCircleRadius() / 100f;
        if (transparent > inner) {
            mPath.reset();
            mPath.setFillType(Path.FillType.EVEN_ODD);
            mPath.addCircle(box.centerX(), box.centerY(), transparent, Path.Direction.CW);
            mPath.addCircle(box.centerX(), box.centerY(), inner, Path.Direction.CW);
            // Fixed translucent white, ignoring the chart's transparent circle colour and alpha,
            // which the library applies.
            mHolePaint.setColor(Color.argb(100, 255, 255, 255));
            c.drawPath(mPath, mHolePaint);
            mPath.setFillType(Path.FillType.WINDING);
        }
        mHolePaint.setColor(mChart.getHoleColor());
        c.drawCircle(box.centerX(), box.centerY(), inner, mHolePaint);
    }

    @Override
    public void drawValues(Canvas c) {
        PieData data = mChart.getData();
        PieDataSet set = data == null ? null : data.getDataSet();
        if (set == null || (!set.isDrawValuesEnabled() && !mChart.isDrawEntryLabelsEnabled())) {
            return;
        }
        RectF box = mChart.getCircleBox();
        float inner = holeRadius();
        // Labels always sit inside the slice; the library also supports the set's outside-slice
        // value position with value lines.
        float r = inner > 0f ? (mChart.getRadius() + inner) / 2f : mChart.getRadius() * 0.6f;
        float total = data.getYValueSum();
        float[] sweeps = sweeps(set, total);
        float angle = mChart.getRotationAngle();
        float lineHeight = set.getValueTextSize() * 1.2f;
        for (int i = 0; i < sweeps.length; i++) {
            double mid = Math.toRadians(angle + sweeps[i] / 2f);
            float x = box.centerX() + (float) (r * Math.cos(mid));
            float y = box.centerY() + (float) (r * Math.sin(mid));
            PieEntry e = set.getEntryForIndex(i);
            if (set.isDrawValuesEnabled()) {
                // The library passes the percentage to the set's formatter without adding " %"
                // itself; here a shared formatter is used and the suffix is appended.
                String text = mChart.isUsePercentValuesEnabled()
                        ? mValueFormatter.getFormattedValue(total == 0f ? 0f : Math.abs(e.getValue()) / total * 100f) + " %"
                        : mValueFormatter.getFormattedValue(e.getValue());
                drawValue(c, text, x, y, set.getValueTextColor(i), set.getValueTextSize());
                y += lineHeight;
            }
            if (mChart.isDrawEntryLabelsEnabled() && e.getLabel() != null) {
                // Always white, whereas the library uses the chart's entry label colour.
                drawValue(c, e.getLabel(), x, y, Color.WHITE, set.getValueTextSize());
            }
            angle += sweeps[i];
        }
    }

    /** Records where each highlighted slice was drawn: the middle of its outer edge. */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        PieData data = mChart.getData();
        PieDataSet set = data == null ? null : data.getDataSet();
        if (set == null) {
            return;
        }
        float[] sweeps = sweeps(set, data.getYValueSum());
        RectF box = mChart.getCircleBox();
        for (Highlight h : indices) {
            int index = (int) h.getX();
            if (index < 0 || index >= sweeps.length) {
                continue;
            }
            float angle = mChart.getRotationAngle();
            for (int i = 0; i < index; i++) {
                angle += sweeps[i];
            }
            double mid = Math.toRadians(angle + sweeps[index] / 2f);
            float r = mChart.getRadius() + set.getSelectionShift();
            h.setDraw(box.centerX() + (float) (r * Math.cos(mid)), box.centerY() + (float) (r * Math.sin(mid)));
        }
    }
}
