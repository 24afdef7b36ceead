package com.e_i.bad.charts;

import app.core.DayBalance;

/**
 * One point of the balance chart: the day's balance and its position in pixels, set at layout.
 * Points sort by date, oldest first.
 */
public class ChartPoint implements Comparable<ChartPoint> {
    public final DayBalance dayBalance;
    public int x;
    public int y;

    public ChartPoint(DayBalance dayBalance) {
        this.dayBalance = dayBalance;
    }

    @Override
    public int compareTo(ChartPoint other) {
        return Long.compare(this.dayBalance.date.getTimeInMillis(), other.dayBalance.date.getTimeInMillis());
    }
}
