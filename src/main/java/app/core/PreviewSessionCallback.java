/*
 * Session callback for Camera2Preview. Once the session is configured, it stores the session on
 * the preview, sets continuous-picture autofocus on the shared builder, builds the preview request
 * and starts it repeating with the preview's capture callback.
 */
package app.core;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;

final class PreviewSessionCallback extends CameraCaptureSession.StateCallback {

	private Camera2Preview preview;

	PreviewSessionCallback(final Camera2Preview preview) {
		this.preview = preview;
	}

	@Override
	public final void onConfigured(final CameraCaptureSession session) {
		// The device is null if it was closed or released before configuration finished; the
		// session is then not stored.
		if (this.preview.cameraDevice == null) {
			return;
		}
		this.preview.captureSession = session;
		try {
			this.preview.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
			this.preview.previewRequest = this.preview.requestBuilder.build();
			this.preview.captureSession.setRepeatingRequest(this.preview.previewRequest, this.preview.captureCallback, null);
		}
		catch (final CameraAccessException cae) {
			Log.e("PreviewSessionCallback", "Could not start the repeating preview request", cae);
			// The field is cleared before closing, so Camera2Preview.release does not close this
			// session again.
			this.preview.captureSession = null;
			session.close();
		}
	}

	/**
	 * A failed configuration is ignored and captureSession stays null.
	 */
	@Override
	public final void onConfigureFailed(final CameraCaptureSession session) {
	}
}
