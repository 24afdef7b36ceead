package com.kofax.kmc.kui.uicontrols;

import java.util.EventObject;

/** Stand-in for Kofax Mobile SDK's CameraInitializationFailedEvent (not served by any registry): the camera of a capture view could not start. */
public class CameraInitializationFailedEvent extends EventObject {
    public CameraInitializationFailedEvent(Object source) {
        super(source);
    }
}
