package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's PieEntry (not served by any registry): one slice's value and label. */
public class PieEntry extends Entry {
    private final String mLabel;

    public PieEntry(float value) {
        this(value, null);
    }

    public PieEntry(float value, String label) {
        super(0f, value);
        mLabel = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return mLabel;
    }
}
