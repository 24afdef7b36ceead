package com.kofax.kmc.kui.uicontrols;

import java.util.EventObject;

/** Stand-in for Kofax Mobile SDK's CameraInitializationEvent (not served by any registry): the camera of a capture view is ready. */
public class CameraInitializationEvent extends EventObject {
    public CameraInitializationEvent(Object source) {
        super(source);
    }
}
