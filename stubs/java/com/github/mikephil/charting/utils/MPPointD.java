package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart's MPPointD (not served by any registry): a double point, in pixels or chart values. */
public class MPPointD {
    public double x;
    public double y;

    public MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
