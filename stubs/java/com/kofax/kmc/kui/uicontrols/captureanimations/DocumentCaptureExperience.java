package com.kofax.kmc.kui.uicontrols.captureanimations;

import android.graphics.Color;

import com.kofax.kmc.kui.uicontrols.ImageCaptureView;
import com.kofax.kmc.kui.uicontrols.ImageCapturedListener;

/**
 * Stand-in for Kofax Mobile SDK's DocumentCaptureExperience (not served by any registry): the
 * guidance around a capture view. Without a camera engine no criteria are checked: takePicture
 * asks the view for its picture straight away.
 */
public class DocumentCaptureExperience {
    private final ImageCaptureView mCaptureView;
    private DocumentCaptureExperienceCriteriaHolder mCriteria = new DocumentCaptureExperienceCriteriaHolder();
    /**
     * In this stub the colours and messages are only kept for their getters; unlike the SDK,
     * nothing draws the guidance frame or shows a message.
     */
    private int mGuidanceFrameColor = Color.WHITE;
    private int mSteadyGuidanceFrameColor = Color.GREEN;
    private final CaptureMessage mCapturedMessage = new CaptureMessage("Capturé");
    private final CaptureMessage mHoldSteadyMessage = new CaptureMessage("Ne bougez plus");
    private final CaptureMessage mCenterMessage = new CaptureMessage("Centrez le document");
    private final CaptureMessage mZoomInMessage = new CaptureMessage("Rapprochez-vous");
    private final CaptureMessage mZoomOutMessage = new CaptureMessage("Éloignez-vous");
    private final CaptureMessage mHoldParallelMessage = new CaptureMessage("Tenez l'appareil parallèle au document");
    private final CaptureMessage mRotateMessage = new CaptureMessage("Tournez l'appareil");
    private final CaptureMessage mUserInstructionMessage = new CaptureMessage("Cadrez le document");

    public DocumentCaptureExperience(ImageCaptureView captureView) {
        mCaptureView = captureView;
    }

    public void addOnImageCapturedListener(ImageCapturedListener listener) {
        mCaptureView.addOnImageCapturedListener(listener);
    }

    public void removeOnImageCapturedListener(ImageCapturedListener listener) {
        mCaptureView.removeOnImageCapturedListener(listener);
    }

    public void setCaptureCriteria(DocumentCaptureExperienceCriteriaHolder criteria) {
        mCriteria = criteria;
    }

    public DocumentCaptureExperienceCriteriaHolder getCaptureCriteria() {
        return mCriteria;
    }

    /**
     * Unlike the SDK, which fires once a steady, framed document is found, this stub only arms the
     * view, which captures at the next tap.
     */
    public void takePicture() {
        mCaptureView.takePicture();
    }

    /** Stops any pending picture. */
    public void destroy() {
        mCaptureView.surfaceDestroyed(null);
    }

    public int getGuidanceFrameColor() {
        return mGuidanceFrameColor;
    }

    public void setGuidanceFrameColor(int color) {
        mGuidanceFrameColor = color;
    }

    public int getSteadyGuidanceFrameColor() {
        return mSteadyGuidanceFrameColor;
    }

    public void setSteadyGuidanceFrameColor(int color) {
        mSteadyGuidanceFrameColor = color;
    }

    public CaptureMessage getCapturedMessage() {
        return mCapturedMessage;
    }

    public CaptureMessage getHoldSteadyMessage() {
        return mHoldSteadyMessage;
    }

    public CaptureMessage getCenterMessage() {
        return mCenterMessage;
    }

    public CaptureMessage getZoomInMessage() {
        return mZoomInMessage;
    }

    public CaptureMessage getZoomOutMessage() {
        return mZoomOutMessage;
    }

    public CaptureMessage getHoldParallelMessage() {
        return mHoldParallelMessage;
    }

    public CaptureMessage getRotateMessage() {
        return mRotateMessage;
    }

    public CaptureMessage getUserInstructionMessage() {
        return mUserInstructionMessage;
    }
}
