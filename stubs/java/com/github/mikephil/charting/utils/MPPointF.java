package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart's MPPointF (not served by any registry): a float point, e.g. the anchor of a label. */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
