package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's Chart (not served by any registry): the view that holds a chart's
 * data, highlights, legend, marker and animator, and hands touches to its touch listener.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    private static final String LOG_TAG = "MPAndroidChart";

    protected T mData;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final ChartAnimator mAnimator = new ChartAnimator(animation -> postInvalidate());
    protected final Legend mLegend = new Legend();
    protected Description mDescription = new Description();
    protected DataRenderer mRenderer;
    protected ChartTouchListener<?> mChartTouchListener;
    protected MarkerView mMarker;
    protected Highlight[] mIndicesToHighlight;
    private OnChartValueSelectedListener mSelectionListener;
    private boolean mTouchEnabled = true;
    private boolean mHighlightPerTapEnabled = true;
    private boolean mLogEnabled;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private float mExtraBottomOffset;
    private final Paint mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public T getData() {
        return mData;
    }

    /** Shows new data; any highlight is cleared. */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        if (data != null) {
            notifyDataSetChanged();
        }
        invalidate();
    }

    /** Recomputes ranges and renderer buffers after the data changed. */
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        calcMinMax();
        if (mRenderer != null) {
            mRenderer.initBuffers();
        }
        if (mLogEnabled) {
            Log.i(LOG_TAG, "Data set changed: " + mData.getDataSetCount() + " data sets");
        }
    }

    protected abstract void calcMinMax();

    /** Removes data and highlights. */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) Utils.convertDpToPixel(50f);
        setMeasuredDimension(
                Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // In this stub, only the dimensions are passed on, for any size. The library's
        // onSizeChanged ignores sizes of zero or of 10000 and over, then calls
        // notifyDataSetChanged and posts the viewport jobs queued before the chart had a size.
        mViewPortHandler.setChartDimens(w, h);
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    /** Highlights these entries, without telling the selection listener. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    /** Highlights one entry (null, or one not in the data: none), telling the selection listener if asked. */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = high == null || mData == null ? null : mData.getEntryForHighlight(high);
        mIndicesToHighlight = e == null ? null : new Highlight[]{high};
        if (callListener && mSelectionListener != null) {
            if (e == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, high);
            }
        }
        invalidate();
    }

    protected boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    /** The entry under a touch point, or null. */
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mChartTouchListener == null || mData == null || !mTouchEnabled) {
            return false;
        }
        return mChartTouchListener.onTouch(this, event);
    }

    public ChartTouchListener<?> getOnTouchListener() {
        return mChartTouchListener;
    }

    public void setOnTouchListener(ChartTouchListener<?> listener) {
        mChartTouchListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighlightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /** How much of a fling's speed is kept from one frame to the next (0 stops at once). */
    public float getDragDecelerationFrictionCoef() {
        return mDragDecelerationFrictionCoef;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    /** Extra room below the chart, in pixels. */
    public float getExtraBottomOffset() {
        return mExtraBottomOffset;
    }

    /** Extra room below the chart, in dp. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = Utils.convertDpToPixel(offset);
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        mAnimator.animateY(durationMillis, easing);
    }

    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingFunction easingX, Easing.EasingFunction easingY) {
        mAnimator.animateXY(durationMillisX, durationMillisY, easingX, easingY);
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public DataRenderer getRenderer() {
        return mRenderer;
    }

    public void setRenderer(DataRenderer renderer) {
        mRenderer = renderer;
        if (renderer != null && mData != null) {
            renderer.initBuffers();
        }
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
    }

    /** Draws the marker above each highlight, kept inside the view (below the point when there is no room above). */
    protected void drawMarkers(Canvas c) {
        if (mMarker == null || mData == null || !valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(h);
            // Unlike the library, this stub does not skip entries that an x animation has not
            // reached yet, and it has no switch to turn markers off.
            if (e == null || !mViewPortHandler.isInBoundsX(h.getDrawX()) || !mViewPortHandler.isInBoundsY(h.getDrawY())) {
                continue;
            }
            mMarker.refreshContent(e, h);
            float left = Math.max(0f, Math.min(getWidth() - mMarker.getWidth(), h.getDrawX() - mMarker.getWidth() / 2f));
            float top = h.getDrawY() - mMarker.getHeight();
            mMarker.draw(c, left, top < 0f ? h.getDrawY() : top);
        }
    }

    // Legend: one entry per data set (a pie has one per slice), a coloured form then the label.

    /** Fills the legend's labels and colours. */
    protected void legendEntries(List<String> labels, List<Integer> colors, List<Legend.LegendForm> forms) {
        // This stub gives each data set one entry in one colour. The library's legend gives a set
        // with several colours one form per colour, with the label only on the last of them.
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor());
            forms.add(set.getForm());
        }
    }

    private float formSize() {
        return Utils.convertDpToPixel(8f);
    }

    private float formToText() {
        return Utils.convertDpToPixel(4f);
    }

    private float entrySpace() {
        return Utils.convertDpToPixel(8f);
    }

    private void prepareLegendPaint() {
        mLegendPaint.setTextSize(mLegend.getTextSize());
        mLegendPaint.setTypeface(mLegend.getTypeface());
        mLegendPaint.setTextAlign(Paint.Align.LEFT);
    }

    private float legendLineHeight() {
        return Math.max(Utils.lineHeight(mLegendPaint), formSize());
    }

    private float legendEntryWidth(String label) {
        return formSize() + (label == null ? 0f : formToText() + mLegendPaint.measureText(label));
    }

    /** Width and height of the legend; 0 when it is off or empty. */
    protected float[] legendSize() {
        if (mData == null || !mLegend.isEnabled()) {
            return new float[]{0f, 0f};
        }
        List<String> labels = new ArrayList<>();
        legendEntries(labels, new ArrayList<>(), new ArrayList<>());
        if (labels.isEmpty()) {
            return new float[]{0f, 0f};
        }
        prepareLegendPaint();
        float width = 0f;
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        for (String label : labels) {
            width = vertical ? Math.max(width, legendEntryWidth(label)) : width + legendEntryWidth(label) + entrySpace();
        }
        if (!vertical) {
            width -= entrySpace();
        }
        float height = vertical ? labels.size() * legendLineHeight() : legendLineHeight();
        return new float[]{width, height};
    }

    /** Room the legend takes on each side (left, top, right, bottom) when drawn outside the chart area. */
    protected RectF legendOffsets() {
        RectF offsets = new RectF();
        if (mLegend.isDrawInsideEnabled()) {
            return offsets;
        }
        float[] size = legendSize();
        if (size[0] == 0f) {
            return offsets;
        }
        Legend.LegendHorizontalAlignment h = mLegend.getHorizontalAlignment();
        Legend.LegendVerticalAlignment v = mLegend.getVerticalAlignment();
        boolean besides = h != Legend.LegendHorizontalAlignment.CENTER
                && (mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL || v == Legend.LegendVerticalAlignment.CENTER);
        if (besides) {
            float width = size[0] + mLegend.getXOffset() * 2f;
            if (h == Legend.LegendHorizontalAlignment.LEFT) {
                offsets.left = width;
            } else {
                offsets.right = width;
            }
        } else if (v == Legend.LegendVerticalAlignment.TOP) {
            offsets.top = size[1] + mLegend.getYOffset() * 2f;
        } else if (v == Legend.LegendVerticalAlignment.BOTTOM) {
            offsets.bottom = size[1] + mLegend.getYOffset() * 2f;
        }
        return offsets;
    }

    /** Draws the legend placed by its alignments in the whole view. */
    protected void drawLegend(Canvas c) {
        float[] size = legendSize();
        if (size[0] == 0f) {
            return;
        }
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        List<Legend.LegendForm> forms = new ArrayList<>();
        legendEntries(labels, colors, forms);
        prepareLegendPaint();
        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case LEFT:
                x = mLegend.getXOffset();
                break;
            case RIGHT:
                x = getWidth() - mLegend.getXOffset() - size[0];
                break;
            default:
                x = (getWidth() - size[0]) / 2f;
                break;
        }
        float y;
        switch (mLegend.getVerticalAlignment()) {
            case TOP:
                y = mLegend.getYOffset();
                break;
            case BOTTOM:
                y = getHeight() - mLegend.getYOffset() - size[1];
                break;
            default:
                y = (getHeight() - size[1]) / 2f;
                break;
        }
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float lineHeight = legendLineHeight();
        Paint.FontMetrics fm = mLegendPaint.getFontMetrics();
        float startX = x;
        for (int i = 0; i < labels.size(); i++) {
            float centreY = y + lineHeight / 2f;
            Legend.LegendForm form = forms.get(i) == Legend.LegendForm.DEFAULT ? mLegend.getForm() : forms.get(i);
            mLegendPaint.setColor(colors.get(i));
            float half = formSize() / 2f;
            if (form == Legend.LegendForm.CIRCLE) {
                c.drawCircle(x + half, centreY, half, mLegendPaint);
            } else if (form == Legend.LegendForm.LINE) {
                c.drawRect(x, centreY - Utils.convertDpToPixel(1.5f), x + formSize(), centreY + Utils.convertDpToPixel(1.5f), mLegendPaint);
            } else {
                c.drawRect(x, centreY - half, x + formSize(), centreY + half, mLegendPaint);
            }
            String label = labels.get(i);
            if (label != null) {
                mLegendPaint.setColor(mLegend.getTextColor());
                c.drawText(label, x + formSize() + formToText(), centreY - (fm.ascent + fm.descent) / 2f, mLegendPaint);
            }
            if (vertical) {
                x = startX;
                y += lineHeight;
            } else {
                x += legendEntryWidth(label) + entrySpace();
            }
        }
    }
}
