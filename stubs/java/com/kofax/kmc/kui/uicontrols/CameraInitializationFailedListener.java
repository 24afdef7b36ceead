package com.kofax.kmc.kui.uicontrols;

/** Stand-in for Kofax Mobile SDK's CameraInitializationFailedListener (not served by any registry). */
public interface CameraInitializationFailedListener {
    void onCameraInitializationFailed(CameraInitializationFailedEvent event);
}
