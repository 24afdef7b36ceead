package com.e_i.bad.charts;

import android.graphics.Point;

import app.core.DayBalance;

/**
 * One point of the balance chart: the day's balance and its position in pixels, set at layout.
 * Points sort by date, oldest first. The chart views read the day's balance under the names
 * event, entry and data too.
 */
public class ChartPoint extends Point implements Comparable<ChartPoint> {
    public final DayBalance dayBalance;
    public final DayBalance event;
    public final DayBalance entry;
    public final DayBalance data;

    public ChartPoint(DayBalance dayBalance) {
        this.dayBalance = dayBalance;
        this.event = dayBalance;
        this.entry = dayBalance;
        this.data = dayBalance;
    }

    @Override
    public int compareTo(ChartPoint other) {
        return Long.compare(this.dayBalance.date.getTimeInMillis(), other.dayBalance.date.getTimeInMillis());
    }
}
