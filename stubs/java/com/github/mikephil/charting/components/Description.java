package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's Description (not served by any registry): the chart's description, which this app only switches off (no text is drawn). */
public class Description extends ComponentBase {
}
