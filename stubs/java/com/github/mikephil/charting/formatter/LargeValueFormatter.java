package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/**
 * Stand-in for MPAndroidChart's LargeValueFormatter (not served by any registry): shortens large
 * values with a suffix, e.g. 1500 as "1.5k", 2000000 as "2m".
 */
public class LargeValueFormatter extends ValueFormatter {
    private static final String[] SUFFIXES = {"", "k", "m", "b", "t"};

    @Override
    public String getFormattedValue(float value) {
        double v = value;
        int group = 0;
        while (Math.abs(v) >= 1000 && group < SUFFIXES.length - 1) {
            v /= 1000;
            group++;
        }
        return new DecimalFormat("#,##0.#").format(v) + SUFFIXES[group];
    }
}
