package com.kofax.kmc.kui.uicontrols.captureanimations;

import com.kofax.kmc.ken.engines.data.DocumentDetectionSettings;

/** Stand-in for Kofax Mobile SDK's DocumentCaptureExperienceCriteriaHolder (not served by any registry): when a document capture may fire. */
public class DocumentCaptureExperienceCriteriaHolder {
    private boolean mFocusEnabled;
    private DocumentDetectionSettings mDetectionSettings = new DocumentDetectionSettings();
    private boolean mStabilityThresholdEnabled;
    private int mStabilityThreshold;
    private boolean mPitchThresholdEnabled;
    private int mPitchThreshold;
    private boolean mRollThresholdEnabled;
    private int mRollThreshold;

    public boolean isFocusEnabled() {
        return mFocusEnabled;
    }

    public void setFocusEnabled(boolean enabled) {
        mFocusEnabled = enabled;
    }

    public DocumentDetectionSettings getDetectionSettings() {
        return mDetectionSettings;
    }

    public void setDetectionSettings(DocumentDetectionSettings settings) {
        mDetectionSettings = settings;
    }

    public boolean isStabilityThresholdEnabled() {
        return mStabilityThresholdEnabled;
    }

    public void setStabilityThresholdEnabled(boolean enabled) {
        mStabilityThresholdEnabled = enabled;
    }

    public int getStabilityThreshold() {
        return mStabilityThreshold;
    }

    public void setStabilityThreshold(int threshold) {
        mStabilityThreshold = threshold;
    }

    public boolean isPitchThresholdEnabled() {
        return mPitchThresholdEnabled;
    }

    public void setPitchThresholdEnabled(boolean enabled) {
        mPitchThresholdEnabled = enabled;
    }

    public int getPitchThreshold() {
        return mPitchThreshold;
    }

    public void setPitchThreshold(int threshold) {
        mPitchThreshold = threshold;
    }

    public boolean isRollThresholdEnabled() {
        return mRollThresholdEnabled;
    }

    public void setRollThresholdEnabled(boolean enabled) {
        mRollThresholdEnabled = enabled;
    }

    public int getRollThreshold() {
        return mRollThreshold;
    }

    public void setRollThreshold(int threshold) {
        mRollThreshold = threshold;
    }
}
