package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Stand-in for MPAndroidChart's BarBuffer (not served by any registry): the bars of one data set
 * as four floats each (left, top, right, bottom), in values until a Transformer turns them into pixels.
 */
public class BarBuffer {
    public float[] buffer;
    private int mIndex;
    private float mPhaseX = 1f;
    private float mPhaseY = 1f;
    private float mBarWidth = 1f;
    private boolean mInverted;
    private int mDataSetIndex;

    public BarBuffer(int size) {
        buffer = new float[size];
    }

    public void setPhases(float phaseX, float phaseY) {
        mPhaseX = phaseX;
        mPhaseY = phaseY;
    }

    public void setDataSet(int index) {
        mDataSetIndex = index;
    }

    public int getDataSet() {
        return mDataSetIndex;
    }

    public void setInverted(boolean inverted) {
        mInverted = inverted;
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    /** Fills the buffer with the set's bars (the first phaseX share of them, heights times phaseY). */
    public void feed(IBarDataSet set) {
        int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
        if (buffer.length < count * 4) {
            buffer = new float[count * 4];
        }
        mIndex = 0;
        float half = mBarWidth / 2f;
        for (int i = 0; i < count; i++) {
            BarEntry e = set.getEntryForIndex(i);
            if (e == null) {
                continue;
            }
            float y = e.getY() * mPhaseY;
            float top = Math.max(y, 0f);
            float bottom = Math.min(y, 0f);
            buffer[mIndex++] = e.getX() - half;
            buffer[mIndex++] = mInverted ? bottom : top;
            buffer[mIndex++] = e.getX() + half;
            buffer[mIndex++] = mInverted ? top : bottom;
        }
    }

    /** Number of floats filled by the last feed. */
    public int size() {
        return mIndex;
    }
}
