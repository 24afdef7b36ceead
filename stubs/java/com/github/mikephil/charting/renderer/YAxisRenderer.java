/*
 * Draws a y axis' labels, grid lines, zero line, axis line and limit lines across the content
 * rectangle, at positions mapped by the axis transformer.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Stand-in for MPAndroidChart's YAxisRenderer (not served by any registry): draws a y axis' labels, grid, zero line and limit lines. */
public class YAxisRenderer extends AxisRenderer {
    protected final YAxis mYAxis;
    private final Paint mZeroLinePaint = new Paint();
    private final Paint mLimitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans, yAxis);
        mYAxis = yAxis;
        mZeroLinePaint.setStyle(Paint.Style.STROKE);
    }

    /** Room the labels take beside the content: the widest label plus the x offset on both sides. */
    public float requiredWidth() {
        preparePaints();
        float width = 0f;
        for (int i = 0; i < mYAxis.mEntries.length; i++) {
            width = Math.max(width, mAxisLabelPaint.measureText(mYAxis.getFormattedLabel(i)));
        }
        return width + mYAxis.getXOffset() * 2f;
    }

    /** Label values as pixel pairs: x (unused) then y, for each label. */
    protected float[] getTransformedPositions() {
        float[] pts = new float[mYAxis.mEntries.length * 2];
        for (int i = 0; i < mYAxis.mEntries.length; i++) {
            pts[i * 2 + 1] = mYAxis.mEntries[i];
        }
        mTrans.pointValuesToPixel(pts);
        return pts;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) {
            return;
        }
        preparePaints();
        boolean left = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean outside = mYAxis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float x;
        if (left) {
            x = outside ? mViewPortHandler.contentLeft() - mYAxis.getXOffset() : mViewPortHandler.contentLeft() + mYAxis.getXOffset();
            mAxisLabelPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        } else {
            x = outside ? mViewPortHandler.contentRight() + mYAxis.getXOffset() : mViewPortHandler.contentRight() - mYAxis.getXOffset();
            mAxisLabelPaint.setTextAlign(outside ? Paint.Align.LEFT : Paint.Align.RIGHT);
        }
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        // Labels are centred on their line by font metrics and the axis y offset is ignored; the
        // library shifts them by a share of the text height plus that offset.
        float centre = (fm.descent - fm.ascent) / 2f - fm.descent;
        float[] pts = getTransformedPositions();
        // Every entry is drawn; the library's settings to hide the top and bottom label entries
        // have no effect here.
        for (int i = 0; i < mYAxis.mEntries.length && i * 2 + 1 < pts.length; i++) {
            float y = pts[i * 2 + 1];
            if (mViewPortHandler.isInBoundsY(y)) {
                c.drawText(mYAxis.getFormattedLabel(i), x, y + centre, mAxisLabelPaint);
            }
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled()) {
            return;
        }
        preparePaints();
        if (mYAxis.isDrawGridLinesEnabled()) {
            float[] pts = getTransformedPositions();
            for (int i = 1; i < pts.length; i += 2) {
                if (mViewPortHandler.isInBoundsY(pts[i])) {
                    c.drawLine(mViewPortHandler.contentLeft(), pts[i], mViewPortHandler.contentRight(), pts[i], mGridPaint);
                }
            }
        }
        if (mYAxis.isDrawZeroLineEnabled()) {
            float y = (float) mTrans.getPixelForValues(0f, 0f).y;
            if (mViewPortHandler.isInBoundsY(y)) {
                mZeroLinePaint.setColor(mYAxis.getZeroLineColor());
                mZeroLinePaint.setStrokeWidth(mYAxis.getZeroLineWidth());
                c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mZeroLinePaint);
            }
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled()) {
            return;
        }
        preparePaints();
        float x = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint);
    }

    /** Each limit line across the content, its label right-aligned just above it. */
    public void renderLimitLines(Canvas c) {
        for (LimitLine line : mYAxis.getLimitLines()) {
            if (!line.isEnabled()) {
                continue;
            }
            float y = (float) mTrans.getPixelForValues(0f, line.getLimit()).y;
            if (!mViewPortHandler.isInBoundsY(y)) {
                continue;
            }
            mLimitPaint.setStyle(Paint.Style.STROKE);
            mLimitPaint.setColor(line.getLineColor());
            mLimitPaint.setStrokeWidth(line.getLineWidth());
            c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mLimitPaint);
            if (line.getLabel() != null) {
                mLimitPaint.setStyle(Paint.Style.FILL);
                mLimitPaint.setStrokeWidth(0f);
                mLimitPaint.setColor(line.getTextColor());
                mLimitPaint.setTextSize(line.getTextSize());
                mLimitPaint.setTypeface(line.getTypeface());
                // Always right-aligned above the line, ignoring the limit line's label position
                // and dash effect, which the library honours.
                mLimitPaint.setTextAlign(Paint.Align.RIGHT);
                c.drawText(line.getLabel(), mViewPortHandler.contentRight() - line.getXOffset(),
                        y - line.getLineWidth() - Utils.convertDpToPixel(2f), mLimitPaint);
            }
        }
    }
}
