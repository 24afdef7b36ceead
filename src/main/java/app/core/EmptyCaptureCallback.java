/*
 * Capture callback with no overrides, so every capture event does nothing.
 */
package app.core;

import android.hardware.camera2.CameraCaptureSession;

final class EmptyCaptureCallback extends CameraCaptureSession.CaptureCallback {}
