/*
 * Gathers the x range and the y range of each axis side from its sets, recomputing each set's own
 * range first.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart's ChartData (not served by any registry): the data sets of one chart and their value ranges. */
public class ChartData<T extends IDataSet<? extends Entry>> {
    protected List<T> mDataSets;
    private float mXMin;
    private float mXMax;
    private float mLeftMin;
    private float mLeftMax;
    private float mRightMin;
    private float mRightMax;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets != null ? dataSets : new ArrayList<>();
        calcMinMax();
    }

    /** Recomputes the x range and the y range of each axis side (a side without sets takes the other's). */
    public void calcMinMax() {
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mLeftMin = Float.MAX_VALUE;
        mLeftMax = -Float.MAX_VALUE;
        mRightMin = Float.MAX_VALUE;
        mRightMax = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            set.calcMinMax();
            if (set.getEntryCount() == 0) {
                continue;
            }
            mXMin = Math.min(mXMin, set.getXMin());
            mXMax = Math.max(mXMax, set.getXMax());
            if (set.getAxisDependency() == YAxis.AxisDependency.RIGHT) {
                mRightMin = Math.min(mRightMin, set.getYMin());
                mRightMax = Math.max(mRightMax, set.getYMax());
            } else {
                mLeftMin = Math.min(mLeftMin, set.getYMin());
                mLeftMax = Math.max(mLeftMax, set.getYMax());
            }
        }
        // With no entries at all, the ranges become 0 to 0 here, where MPAndroidChart's ChartData
        // leaves them at the float extremes.
        if (mXMin > mXMax) {
            mXMin = 0f;
            mXMax = 0f;
        }
        if (mLeftMin > mLeftMax) {
            mLeftMin = mRightMin;
            mLeftMax = mRightMax;
        } else if (mRightMin > mRightMax) {
            mRightMin = mLeftMin;
            mRightMax = mLeftMax;
        }
        if (mLeftMin > mLeftMax) {
            mLeftMin = mRightMin = 0f;
            mLeftMax = mRightMax = 0f;
        }
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    public float getYMin(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? mRightMin : mLeftMin;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? mRightMax : mLeftMax;
    }

    /** The entry a highlight points at: same x in its data set, same y unless the highlight's y is NaN. */
    public Entry getEntryForHighlight(Highlight highlight) {
        T set = getDataSetByIndex(highlight.getDataSetIndex());
        if (set == null) {
            return null;
        }
        Entry sameX = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            // Only an exact x match counts, so a highlight whose x falls between entries gives
            // null; MPAndroidChart's ChartData returns the entry with the closest x.
            if (e.getX() == highlight.getX()) {
                if (Float.isNaN(highlight.getY()) || e.getY() == highlight.getY()) {
                    return e;
                }
                if (sameX == null) {
                    sameX = e;
                }
            }
        }
        return sameX;
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) {
            set.setDrawValues(enabled);
        }
    }
}
