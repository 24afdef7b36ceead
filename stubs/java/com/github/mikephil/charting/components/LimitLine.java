package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

/** Stand-in for MPAndroidChart's LimitLine (not served by any registry): a labelled horizontal line at one y value. */
public class LimitLine extends ComponentBase {
    private final float mLimit;
    private final String mLabel;
    private final int mLineColor = Color.rgb(237, 91, 91);
    private final float mLineWidth = Utils.convertDpToPixel(2f);

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    public float getLimit() {
        return mLimit;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public float getLineWidth() {
        return mLineWidth;
    }
}
