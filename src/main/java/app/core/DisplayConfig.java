package app.core;

import android.view.View;

import com.kofax.kmc.kui.uicontrols.ImageCaptureView;

/**
 * Layout of the document scan screen, given by the app to the SPID engine (WebService
 * configuration): the margin around the capture overlay, the text size of the capture messages
 * and where the capture view is placed.
 */
public abstract class DisplayConfig {

    public abstract int getOverlayMargin();

    /**
     * Places the capture view in the scan layout of root; the flags tell whether a link button and
     * a multi-page bar are shown under it.
     */
    public abstract void layoutScanView(ImageCaptureView captureView, boolean hasLinkAction, boolean multiPage, View root);

    /**
     * Text size of the zoom messages shown over the camera.
     */
    public int getTextSize() {
        return 18;
    }
}
