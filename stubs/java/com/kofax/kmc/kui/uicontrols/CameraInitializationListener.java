package com.kofax.kmc.kui.uicontrols;

/** Stand-in for Kofax Mobile SDK's CameraInitializationListener (not served by any registry). */
public interface CameraInitializationListener {
    void onCameraInitialized(CameraInitializationEvent event);
}
