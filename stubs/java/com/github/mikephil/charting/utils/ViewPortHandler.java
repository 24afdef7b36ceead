package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * Stand-in for MPAndroidChart's ViewPortHandler (not served by any registry): the chart's size, its
 * content rectangle (the area inside the axes) and the touch matrix (zoom and pan in pixels).
 */
public class ViewPortHandler {
    private final Matrix mMatrixTouch = new Matrix();
    private final RectF mContentRect = new RectF();
    private final float[] mValues = new float[9];
    private float mChartWidth;
    private float mChartHeight;
    private float mMinScaleX = 1f;
    private float mMaxScaleX = Float.MAX_VALUE;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    /** Sets the content rectangle from the space kept free on each side. */
    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public boolean hasContent() {
        return mContentRect.width() > 0 && mContentRect.height() > 0;
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float getChartWidth() {
        return mChartWidth;
    }

    public float getChartHeight() {
        return mChartHeight;
    }

    public boolean isInBoundsLeft(float x) {
        return mContentRect.left <= x + 1f;
    }

    public boolean isInBoundsRight(float x) {
        return x <= mContentRect.right + 1f;
    }

    public boolean isInBoundsX(float x) {
        return isInBoundsLeft(x) && isInBoundsRight(x);
    }

    public boolean isInBoundsY(float y) {
        return mContentRect.top <= y + 1f && y <= mContentRect.bottom + 1f;
    }

    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    /** Smallest horizontal zoom, e.g. 3 when at most a third of the x range may be visible. */
    public void setMinimumScaleX(float scale) {
        mMinScaleX = Math.max(1f, scale);
        restrain(mMatrixTouch);
    }

    /** Largest horizontal zoom. */
    public void setMaximumScaleX(float scale) {
        mMaxScaleX = scale <= 0f || Float.isInfinite(scale) || Float.isNaN(scale) ? Float.MAX_VALUE : scale;
        restrain(mMatrixTouch);
    }

    /** Takes a new touch matrix, keeping zoom within its limits and the content inside its rectangle. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        if (newMatrix != mMatrixTouch) {
            mMatrixTouch.set(newMatrix);
        }
        restrain(mMatrixTouch);
        if (newMatrix != mMatrixTouch) {
            newMatrix.set(mMatrixTouch);
        }
        if (invalidate) {
            chart.invalidate();
        }
        return mMatrixTouch;
    }

    /** Clamps a touch matrix: zoom between the limits (never below 1), no gap between content and its edges. */
    public void restrain(Matrix matrix) {
        matrix.getValues(mValues);
        float sx = Math.min(mMaxScaleX, Math.max(mMinScaleX, mValues[Matrix.MSCALE_X]));
        float sy = Math.max(1f, mValues[Matrix.MSCALE_Y]);
        RectF r = mContentRect;
        float tx = Math.min(r.left - sx * r.left, Math.max(r.right - sx * r.right, mValues[Matrix.MTRANS_X]));
        float ty = Math.min(r.top - sy * r.top, Math.max(r.bottom - sy * r.bottom, mValues[Matrix.MTRANS_Y]));
        mValues[Matrix.MSCALE_X] = sx;
        mValues[Matrix.MSCALE_Y] = sy;
        mValues[Matrix.MTRANS_X] = tx;
        mValues[Matrix.MTRANS_Y] = ty;
        matrix.setValues(mValues);
    }
}
