/*
 * Draws a pie from one data set, with slices starting at the top and running clockwise, and turns
 * a tap into the slice whose running share of 360 degrees covers the tapped angle; unlike
 * MPAndroidChart's PieChart, this stub never rotates and does not wrap its centre text.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's PieChart (not served by any registry): slices from the top,
 * clockwise, around an optional hole (radii in percent of the pie's radius) with text in its centre.
 * A tap highlights the slice under it.
 */
public class PieChart extends Chart<PieData> {
    /**
     * The start angle is fixed at the top here, whereas MPAndroidChart's PieChart changes it
     * through setRotationAngle and by dragging.
     */
    private static final float ROTATION_ANGLE = 270f;

    private final RectF mCircleBox = new RectF();
    private final Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private int mHoleColor = Color.WHITE;
    private boolean mUsePercentValues;
    private boolean mDrawEntryLabels = true;
    private CharSequence mCenterText = "";

    public PieChart(Context context) {
        super(context);
        init();
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mRenderer = new PieChartRenderer(this, mAnimator, mViewPortHandler);
        mChartTouchListener = new ChartTouchListener<>(this);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        mCenterTextPaint.setColor(Color.BLACK);
    }

    @Override
    protected void calcMinMax() {
        mData.calcMinMax();
    }

    /** The pie's square: the largest that fits the room left by the legend, less the selection shift. */
    private void prepare() {
        RectF offsets = legendOffsets();
        mViewPortHandler.restrainViewPort(offsets.left, offsets.top, offsets.right, offsets.bottom);
        RectF content = mViewPortHandler.getContentRect();
        PieDataSet set = mData.getDataSet();
        float shift = set == null ? 0f : set.getSelectionShift();
        float radius = Math.max(0f, Math.min(content.width(), content.height()) / 2f - shift);
        mCircleBox.set(content.centerX() - radius, content.centerY() - radius, content.centerX() + radius, content.centerY() + radius);
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (mData == null) {
            return;
        }
        prepare();
        if (valuesToHighlight()) {
            mRenderer.drawHighlighted(c, mIndicesToHighlight);
        }
        mRenderer.drawData(c);
        mRenderer.drawValues(c);
        drawCenterText(c);
        drawLegend(c);
        drawMarkers(c);
    }

    private void drawCenterText(Canvas c) {
        if (mCenterText == null || mCenterText.length() == 0) {
            return;
        }
        // Lines break only at "\n" and are centred as a block on the pie's centre, while
        // MPAndroidChart's PieChart wraps the centre text to fit inside the hole.
        String[] lines = mCenterText.toString().split("\n");
        Paint.FontMetrics fm = mCenterTextPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float y = mCircleBox.centerY() - lineHeight * lines.length / 2f - fm.ascent;
        for (String line : lines) {
            c.drawText(line, mCircleBox.centerX(), y, mCenterTextPaint);
            y += lineHeight;
        }
    }

    /** The slice under the point (by its angle from the centre), or null outside the pie. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        PieDataSet set = mData == null ? null : mData.getDataSet();
        float total = mData == null ? 0f : mData.getYValueSum();
        if (set == null || total == 0f || Math.hypot(x - mCircleBox.centerX(), y - mCircleBox.centerY()) > getRadius()) {
            return null;
        }
        double angle = Math.toDegrees(Math.atan2(y - mCircleBox.centerY(), x - mCircleBox.centerX()));
        double fromStart = ((angle - ROTATION_ANGLE) % 360 + 360) % 360;
        float end = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            end += Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
            if (fromStart < end) {
                return new Highlight(i, set.getEntryForIndex(i).getValue(), 0);
            }
        }
        return null;
    }

    public boolean isHighlighted(int index) {
        if (!valuesToHighlight()) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if ((int) h.getX() == index) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void legendEntries(List<String> labels, List<Integer> colors, List<Legend.LegendForm> forms) {
        PieDataSet set = mData.getDataSet();
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            labels.add(set.getEntryForIndex(i).getLabel());
            colors.add(set.getColor(i));
            forms.add(set.getForm());
        }
    }

    public RectF getCircleBox() {
        return mCircleBox;
    }

    public float getRadius() {
        return mCircleBox.width() / 2f;
    }

    public float getRotationAngle() {
        return ROTATION_ANGLE;
    }

    /** Radius of the hole, in percent of the pie's radius (0: no hole). */
    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public float getTransparentCircleRadius() {
        return mTransparentCircleRadiusPercent;
    }

    /** Outer radius, in percent, of the translucent ring drawn around the hole. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public int getHoleColor() {
        return mHoleColor;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    /** Values are written as shares of the total, e.g. 30 and 10 as 75 % and 25 %. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isDrawEntryLabelsEnabled() {
        return mDrawEntryLabels;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public void setCenterTextSizePixels(float size) {
        mCenterTextPaint.setTextSize(size);
    }

    public void setCenterTextColor(int color) {
        mCenterTextPaint.setColor(color);
    }

    public void setCenterTextTypeface(Typeface typeface) {
        mCenterTextPaint.setTypeface(typeface);
    }
}
