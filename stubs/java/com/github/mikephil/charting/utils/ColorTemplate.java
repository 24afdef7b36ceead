package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Stand-in for MPAndroidChart's ColorTemplate (not served by any registry): only what this app calls. */
public final class ColorTemplate {
    /** Material green, amber, red and blue (500 shades). */
    public static final int[] MATERIAL_COLORS = {
            Color.rgb(76, 175, 80), Color.rgb(255, 193, 7), Color.rgb(244, 67, 54), Color.rgb(33, 150, 243)
    };

    private ColorTemplate() {
    }
}
