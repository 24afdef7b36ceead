package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Stand-in for MPAndroidChart's Transformer (not served by any registry): turns chart values into
 * pixels (value scale, then the content offset, then the touch zoom/pan) and back.
 */
public class Transformer {
    private final ViewPortHandler mViewPortHandler;
    private final Matrix mValueToPx = new Matrix();
    private final Matrix mOffset = new Matrix();
    private final Matrix mAll = new Matrix();
    private final Matrix mInverse = new Matrix();

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Maps the x range [xMin, xMin + deltaX] and y range [yMin, yMin + deltaY] onto the content size. */
    public void prepareMatrixValuePx(float xMin, float deltaX, float deltaY, float yMin) {
        RectF content = mViewPortHandler.getContentRect();
        float scaleX = content.width() / (deltaX == 0f ? 1f : deltaX);
        float scaleY = content.height() / (deltaY == 0f ? 1f : deltaY);
        mValueToPx.reset();
        mValueToPx.postTranslate(-xMin, -yMin);
        mValueToPx.postScale(scaleX, -scaleY);
    }

    /** Places the scaled values in the content rectangle; inverted puts the smallest y at the top. */
    public void prepareMatrixOffset(boolean inverted) {
        RectF content = mViewPortHandler.getContentRect();
        mOffset.reset();
        if (inverted) {
            mOffset.postScale(1f, -1f);
            mOffset.postTranslate(content.left, content.top);
        } else {
            mOffset.postTranslate(content.left, content.bottom);
        }
    }

    private Matrix matrix() {
        mAll.set(mValueToPx);
        mAll.postConcat(mOffset);
        mAll.postConcat(mViewPortHandler.getMatrixTouch());
        return mAll;
    }

    /** Converts x/y value pairs in place into pixels. */
    public void pointValuesToPixel(float[] pts) {
        matrix().mapPoints(pts);
    }

    /** Converts a rectangle of values into pixels (sorted, top above bottom). */
    public void rectValueToPixel(RectF r) {
        matrix().mapRect(r);
    }

    public MPPointD getPixelForValues(float x, float y) {
        float[] pts = {x, y};
        pointValuesToPixel(pts);
        return new MPPointD(pts[0], pts[1]);
    }

    /** The chart values under a pixel. */
    public MPPointD getValuesByTouchPoint(float x, float y) {
        float[] pts = {x, y};
        matrix().invert(mInverse);
        mInverse.mapPoints(pts);
        return new MPPointD(pts[0], pts[1]);
    }
}
