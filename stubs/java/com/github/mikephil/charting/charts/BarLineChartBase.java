package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's BarLineChartBase (not served by any registry): a chart drawn
 * against an x axis and a left and right y axis, which can be dragged and zoomed.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> extends Chart<T> {
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected YAxisRenderer mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
    protected YAxisRenderer mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
    protected XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    private final Paint mBorderPaint = new Paint();
    private final List<Runnable> mPendingMoves = new ArrayList<>();
    private boolean mDragXEnabled = true;
    private boolean mDragYEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoomEnabled;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mDrawBorders;

    public BarLineChartBase(Context context) {
        super(context);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mChartTouchListener = new BarLineChartTouchListener(this, mViewPortHandler.getMatrixTouch(), 3f);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    @Override
    protected void calcMinMax() {
        mData.calcMinMax();
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    /** Ranges, room for labels and legend, value-to-pixel matrices, then labels for the visible part. */
    private void prepare() {
        calcMinMax();
        mXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum);
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);

        RectF offsets = legendOffsets();
        if (mAxisLeft.needsOffset()) {
            offsets.left += mAxisRendererLeft.requiredWidth();
        }
        if (mAxisRight.needsOffset()) {
            offsets.right += mAxisRendererRight.requiredWidth();
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            // Every position other than BOTTOM adds the label height at the top in this stub. In
            // the library, BOTH_SIDED adds it at both top and bottom, and the two INSIDE positions
            // add none.
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                offsets.bottom += mXAxisRenderer.requiredHeight();
            } else {
                offsets.top += mXAxisRenderer.requiredHeight();
            }
        }
        offsets.bottom += getExtraBottomOffset();
        // This stub's smallest offset on each side is a fixed 10 dp. The library's default minimum
        // offset is 15 dp and can be changed with setMinOffset.
        float min = Utils.convertDpToPixel(10f);
        mViewPortHandler.restrainViewPort(Math.max(min, offsets.left), Math.max(min, offsets.top),
                Math.max(min, offsets.right), Math.max(min, offsets.bottom));

        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
        mLeftAxisTransformer.prepareMatrixOffset(mAxisLeft.isInverted());
        mRightAxisTransformer.prepareMatrixOffset(mAxisRight.isInverted());
        mViewPortHandler.refresh(mViewPortHandler.getMatrixTouch(), this, false);

        // Moves queued before layout run here, during the next draw. The library instead runs its
        // queued viewport jobs from onSizeChanged.
        List<Runnable> moves = new ArrayList<>(mPendingMoves);
        mPendingMoves.clear();
        for (Runnable move : moves) {
            move.run();
        }

        mXAxisRenderer.computeAxis(getLowestVisibleX(), getHighestVisibleX());
        computeVisibleY(mAxisRendererLeft, mLeftAxisTransformer);
        computeVisibleY(mAxisRendererRight, mRightAxisTransformer);
    }

    private void computeVisibleY(YAxisRenderer renderer, Transformer trans) {
        MPPointD top = trans.getValuesByTouchPoint(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop());
        MPPointD bottom = trans.getValuesByTouchPoint(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom());
        renderer.computeAxis((float) bottom.y, (float) top.y);
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        // With no data this stub draws nothing. The library's Chart draws its no-data text in that
        // case.
        if (mData == null) {
            return;
        }
        prepare();
        RectF content = mViewPortHandler.getContentRect();
        if (mDrawBorders) {
            c.drawRect(content, mBorderPaint);
        }
        mXAxisRenderer.renderGridLines(c);
        mAxisRendererLeft.renderGridLines(c);
        mAxisRendererRight.renderGridLines(c);

        int save = c.save();
        c.clipRect(content);
        if (mRenderer != null) {
            mRenderer.drawData(c);
            if (valuesToHighlight()) {
                mRenderer.drawHighlighted(c, mIndicesToHighlight);
            }
        }
        c.restoreToCount(save);
        if (mRenderer != null) {
            mRenderer.drawValues(c);
        }

        mXAxisRenderer.renderAxisLine(c);
        mAxisRendererLeft.renderAxisLine(c);
        mAxisRendererRight.renderAxisLine(c);
        mAxisRendererLeft.renderLimitLines(c);
        mAxisRendererRight.renderLimitLines(c);
        mXAxisRenderer.renderAxisLabels(c);
        mAxisRendererLeft.renderAxisLabels(c);
        mAxisRendererRight.renderAxisLabels(c);
        // This stub never draws the Description and never fills a grid background. The library's
        // onDraw draws both when they are enabled.
        drawLegend(c);
        drawMarkers(c);
    }

    @Override
    public void computeScroll() {
        if (mChartTouchListener instanceof BarLineChartTouchListener) {
            ((BarLineChartTouchListener) mChartTouchListener).computeScroll();
        }
    }

    /** The entry nearest in x to the touch (then nearest in y), over all data sets. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        // This stub has no distance limit: the pixel-nearest entry wins, so a touch anywhere in
        // the content selects something when any set has an entry. The library's highlighter
        // ignores entries farther than the chart's maximum highlight distance.
        if (mData == null || !mViewPortHandler.hasContent()) {
            return null;
        }
        Highlight best = null;
        double bestDx = Double.MAX_VALUE;
        double bestDy = Double.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarLineScatterCandleBubbleDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            Transformer trans = getTransformer(set.getAxisDependency());
            MPPointD value = trans.getValuesByTouchPoint(x, y);
            Entry e = set.getEntryForXValue((float) value.x, (float) value.y);
            if (e == null) {
                continue;
            }
            MPPointD px = trans.getPixelForValues(e.getX(), e.getY());
            double dx = Math.abs(px.x - x);
            double dy = Math.abs(px.y - y);
            if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                bestDx = dx;
                bestDy = dy;
                best = new Highlight(e.getX(), e.getY(), i);
            }
        }
        return best;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
    }

    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    public boolean isInverted(YAxis.AxisDependency axis) {
        return getAxis(axis).isInverted();
    }

    public YAxisRenderer getRendererLeftYAxis() {
        return mAxisRendererLeft;
    }

    public void setRendererLeftYAxis(YAxisRenderer renderer) {
        mAxisRendererLeft = renderer;
    }

    public YAxisRenderer getRendererRightYAxis() {
        return mAxisRendererRight;
    }

    public void setRendererRightYAxis(YAxisRenderer renderer) {
        mAxisRendererRight = renderer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    /** Smallest x shown at the left edge of the content. */
    public float getLowestVisibleX() {
        MPPointD p = mLeftAxisTransformer.getValuesByTouchPoint(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom());
        return (float) Math.max(mXAxis.mAxisMinimum, p.x);
    }

    /** Largest x shown at the right edge of the content. */
    public float getHighestVisibleX() {
        MPPointD p = mLeftAxisTransformer.getValuesByTouchPoint(mViewPortHandler.contentRight(), mViewPortHandler.contentBottom());
        return (float) Math.min(mXAxis.mAxisMaximum, p.x);
    }

    /** At most this x range is shown at once (the chart cannot be zoomed out further). */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mViewPortHandler.setMinimumScaleX(mXAxis.mAxisRange / maxXRange);
    }

    /** At least this x range is shown at once (the chart cannot be zoomed in further). */
    public void setVisibleXRangeMinimum(float minXRange) {
        mViewPortHandler.setMaximumScaleX(mXAxis.mAxisRange / minXRange);
    }

    /** Touch matrix moved so that the value point sits at the content's centre (as far as the edges allow). */
    private Matrix centredMatrix(float xValue, float yValue, YAxis.AxisDependency axis) {
        MPPointD p = getTransformer(axis).getPixelForValues(xValue, yValue);
        RectF content = mViewPortHandler.getContentRect();
        Matrix m = new Matrix(mViewPortHandler.getMatrixTouch());
        m.postTranslate(content.centerX() - (float) p.x, content.centerY() - (float) p.y);
        mViewPortHandler.restrain(m);
        return m;
    }

    /** Moves the view so that the value point is centred; before the first layout this waits for it. */
    public void centerViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        if (!mViewPortHandler.hasContent()) {
            // In this stub, a call after layout moves at once and only a call before layout is
            // deferred. The library's centerViewTo always posts a move job, which waits for the
            // chart's size when there is none yet.
            mPendingMoves.add(() -> centerViewTo(xValue, yValue, axis));
            invalidate();
            return;
        }
        mViewPortHandler.refresh(centredMatrix(xValue, yValue, axis), this, true);
    }

    /** Like centerViewTo, sliding there over durationMillis. */
    public void centerViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long durationMillis) {
        if (!mViewPortHandler.hasContent()) {
            // A call made before layout is queued as a plain centerViewTo, so it jumps instead of
            // sliding. The library queues the animated move job itself.
            mPendingMoves.add(() -> centerViewTo(xValue, yValue, axis));
            invalidate();
            return;
        }
        float[] from = new float[9];
        float[] to = new float[9];
        mViewPortHandler.getMatrixTouch().getValues(from);
        centredMatrix(xValue, yValue, axis).getValues(to);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            float[] values = from.clone();
            values[Matrix.MTRANS_X] = from[Matrix.MTRANS_X] + (to[Matrix.MTRANS_X] - from[Matrix.MTRANS_X]) * f;
            values[Matrix.MTRANS_Y] = from[Matrix.MTRANS_Y] + (to[Matrix.MTRANS_Y] - from[Matrix.MTRANS_Y]) * f;
            Matrix m = new Matrix();
            m.setValues(values);
            mViewPortHandler.refresh(m, this, true);
        });
        animator.start();
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public boolean isDragEnabled() {
        return mDragXEnabled || mDragYEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragXEnabled = enabled;
        mDragYEnabled = enabled;
    }

    public boolean isDragXEnabled() {
        return mDragXEnabled;
    }

    public boolean isDragYEnabled() {
        return mDragYEnabled;
    }

    public void setDragYEnabled(boolean enabled) {
        mDragYEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoomEnabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }
}
