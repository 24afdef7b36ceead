package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** Stand-in for MPAndroidChart's IDataSet (not served by any registry): what charts and renderers read from a data set. */
public interface IDataSet<T extends Entry> {
    String getLabel();

    void calcMinMax();

    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();

    int getEntryCount();

    T getEntryForIndex(int index);

    /** The entry with x nearest to x; among several, the one with y nearest to closestToY (NaN: the first). */
    T getEntryForXValue(float x, float closestToY);

    int getEntryIndex(T entry);

    int getColor();

    int getColor(int index);

    List<Integer> getColors();

    YAxis.AxisDependency getAxisDependency();

    void setAxisDependency(YAxis.AxisDependency dependency);

    boolean isDrawValuesEnabled();

    void setDrawValues(boolean enabled);

    int getValueTextColor();

    int getValueTextColor(int index);

    float getValueTextSize();

    Legend.LegendForm getForm();
}
