package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/** Stand-in for MPAndroidChart's PieDataSet (not served by any registry): the slices of a pie, with the gap between them and the outward shift of a selected one. */
public class PieDataSet extends DataSet<PieEntry> {
    private float mSliceSpace;
    private float mSelectionShift = Utils.convertDpToPixel(12f);

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    /** Gap in pixels. */
    public float getSliceSpace() {
        return mSliceSpace;
    }

    /** Gap in dp, at most 20. */
    public void setSliceSpace(float space) {
        mSliceSpace = Utils.convertDpToPixel(Math.max(0f, Math.min(20f, space)));
    }

    /** Shift in pixels. */
    public float getSelectionShift() {
        return mSelectionShift;
    }

    /** Shift in dp. */
    public void setSelectionShift(float shift) {
        mSelectionShift = Utils.convertDpToPixel(shift);
    }
}
