package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/**
 * Stand-in for MPAndroidChart's ValueFormatter (not served by any registry): turns a value (an
 * axis position or an entry's value) into the text drawn for it. Subclasses override
 * getFormattedValue; by default one decimal is shown.
 */
public class ValueFormatter {
    public String getFormattedValue(float value) {
        return new DecimalFormat("#,##0.0").format(value);
    }
}
