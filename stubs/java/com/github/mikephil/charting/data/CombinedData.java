package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

import java.util.ArrayList;

/**
 * Stand-in for MPAndroidChart's CombinedData (not served by any registry): line data and bar data
 * drawn in one chart. Its data sets are the line sets followed by the bar sets.
 */
public class CombinedData extends ChartData<IBarLineScatterCandleBubbleDataSet<? extends Entry>> {
    private LineData mLineData;
    private BarData mBarData;

    public CombinedData() {
        super(new ArrayList<>());
    }

    public void setData(LineData data) {
        mLineData = data;
        calcMinMax();
    }

    public void setData(BarData data) {
        mBarData = data;
        calcMinMax();
    }

    public LineData getLineData() {
        return mLineData;
    }

    public BarData getBarData() {
        return mBarData;
    }

    @Override
    public void calcMinMax() {
        mDataSets = new ArrayList<>();
        if (mLineData != null) {
            mDataSets.addAll(mLineData.getDataSets());
            mLineData.calcMinMax();
        }
        if (mBarData != null) {
            mDataSets.addAll(mBarData.getDataSets());
            mBarData.calcMinMax();
        }
        super.calcMinMax();
    }
}
