package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's Entry (not served by any registry): one x/y point with optional attached data. */
public class Entry {
    private final float mX;
    private final float mY;
    private final Object mData;

    public Entry(float x, float y) {
        this(x, y, null);
    }

    public Entry(float x, float y, Object data) {
        mX = x;
        mY = y;
        mData = data;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public Object getData() {
        return mData;
    }

    @Override
    public String toString() {
        return "Entry{x=" + mX + ", y=" + mY + '}';
    }
}
