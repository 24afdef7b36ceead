package com.kofax.kmc.kui.uicontrols;

/** Stand-in for Kofax Mobile SDK's ImageCapturedListener (not served by any registry). */
public interface ImageCapturedListener {
    void onImageCaptured(ImageCapturedEvent event);
}
