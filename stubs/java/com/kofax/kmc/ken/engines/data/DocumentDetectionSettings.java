package com.kofax.kmc.ken.engines.data;

/** Stand-in for Kofax Mobile SDK's DocumentDetectionSettings (not served by any registry): the document frame the capture looks for. */
public class DocumentDetectionSettings {
    public enum DocumentEdgeDetection { GPU_BASED }

    private double mTargetFrameAspectRatio;
    private double mTargetFramePaddingPercent;
    private DocumentEdgeDetection mEdgeDetection = DocumentEdgeDetection.GPU_BASED;
    private double mMaxFillFraction;
    private double mMinFillFraction;
    private double mMaxSkewAngle;
    private double mToleranceFraction;

    public double getTargetFrameAspectRatio() {
        return mTargetFrameAspectRatio;
    }

    public void setTargetFrameAspectRatio(double ratio) {
        mTargetFrameAspectRatio = ratio;
    }

    public double getTargetFramePaddingPercent() {
        return mTargetFramePaddingPercent;
    }

    public void setTargetFramePaddingPercent(double percent) {
        mTargetFramePaddingPercent = percent;
    }

    public DocumentEdgeDetection getEdgeDetection() {
        return mEdgeDetection;
    }

    public void setEdgeDetection(DocumentEdgeDetection detection) {
        mEdgeDetection = detection;
    }

    public double getMaxFillFraction() {
        return mMaxFillFraction;
    }

    public void setMaxFillFraction(double fraction) {
        mMaxFillFraction = fraction;
    }

    public double getMinFillFraction() {
        return mMinFillFraction;
    }

    public void setMinFillFraction(double fraction) {
        mMinFillFraction = fraction;
    }

    public double getMaxSkewAngle() {
        return mMaxSkewAngle;
    }

    public void setMaxSkewAngle(double angle) {
        mMaxSkewAngle = angle;
    }

    public double getToleranceFraction() {
        return mToleranceFraction;
    }

    public void setToleranceFraction(double fraction) {
        mToleranceFraction = fraction;
    }
}
