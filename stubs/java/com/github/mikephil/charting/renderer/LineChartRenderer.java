/*
 * Draws each line set as one straight polyline through its first phaseX share of entries, without
 * the set's mode (stepped or cubic), circles or fill, which the library draws.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws the line sets of a line or combined chart as straight segments between their entries (part of the MPAndroidChart stand-in). */
public class LineChartRenderer extends DataRenderer {
    /** Values are written only while a set has at most this many entries. */
    private static final int MAX_VALUES = 100;

    private final BarLineChartBase<?> mChart;
    private final Path mPath = new Path();

    public LineChartRenderer(BarLineChartBase<?> chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeJoin(Paint.Join.ROUND);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    private LineData lineData() {
        Object data = mChart.getData();
        if (data instanceof CombinedData) {
            return ((CombinedData) data).getLineData();
        }
        return data instanceof LineData ? (LineData) data : null;
    }

    @Override
    public void initBuffers() {
    }

    /** The first phaseX share of the set's points, in pixels. */
    private float[] points(LineDataSet set) {
        int count = (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
        float[] pts = new float[count * 2];
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            pts[i * 2] = e.getX();
            pts[i * 2 + 1] = e.getY() * mAnimator.getPhaseY();
        }
        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        return pts;
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = lineData();
        if (data == null) {
            return;
        }
        for (LineDataSet set : data.getDataSets()) {
            float[] pts = points(set);
            if (pts.length < 4) {
                continue;
            }
            mPath.reset();
            mPath.moveTo(pts[0], pts[1]);
            for (int i = 2; i < pts.length; i += 2) {
                mPath.lineTo(pts[i], pts[i + 1]);
            }
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            c.drawPath(mPath, mRenderPaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        LineData data = lineData();
        if (data == null) {
            return;
        }
        float gap = Utils.convertDpToPixel(5f);
        for (LineDataSet set : data.getDataSets()) {
            // A fixed limit of 100 entries per set, unlike the library, which compares the whole
            // data's entry count with the chart's max visible count times the x zoom.
            if (!set.isDrawValuesEnabled() || set.getEntryCount() > MAX_VALUES) {
                continue;
            }
            float[] pts = points(set);
            for (int i = 0; i < pts.length; i += 2) {
                if (mViewPortHandler.isInBoundsX(pts[i]) && mViewPortHandler.isInBoundsY(pts[i + 1])) {
                    String text = mValueFormatter.getFormattedValue(set.getEntryForIndex(i / 2).getY());
                    drawValue(c, text, pts[i], pts[i + 1] - gap, set.getValueTextColor(i / 2), set.getValueTextSize());
                }
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData data = lineData();
        if (data == null) {
            return;
        }
        for (Highlight h : indices) {
            LineDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            Entry e = set == null ? null : set.getEntryForXValue(h.getX(), h.getY());
            if (e == null) {
                continue;
            }
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            MPPointD p = trans.getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            h.setDraw((float) p.x, (float) p.y);
            if (!mViewPortHandler.isInBoundsX((float) p.x)) {
                continue;
            }
            // Set colour at a fixed 1dp here; the library uses the set's highlight colour and
            // highlight line width.
            mHighlightPaint.setColor(set.getColor());
            c.drawLine((float) p.x, mViewPortHandler.contentTop(), (float) p.x, mViewPortHandler.contentBottom(), mHighlightPaint);
            c.drawLine(mViewPortHandler.contentLeft(), (float) p.y, mViewPortHandler.contentRight(), (float) p.y, mHighlightPaint);
        }
    }
}
