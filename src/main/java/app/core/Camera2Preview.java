/*
 * Camera2 preview. When the surface is created, it picks the first camera that is not front-facing
 * and has a stream configuration map. It sizes the surface to an output whose aspect ratio matches
 * the largest JPEG size, then opens that camera. deviceCallback targets the holder's surface with
 * a preview request and creates a session, and PreviewSessionCallback then starts the repeating
 * request. The device, session and request fields are package-visible because that callback fills
 * them in. release, which also runs on surface destruction, closes the session and then the
 * device.
 */
package app.core;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.AttributeSet;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Camera2Preview extends BaseCameraPreview {

	/**
	 * Maps each display rotation constant to a rotation in degrees; the static block below fills
	 * it once.
	 */
	private static final SparseIntArray orientations = new SparseIntArray();

	/**
	 * Stays null when no camera qualifies, and surfaceCreated then returns before opening
	 * anything.
	 */
	String cameraId;
	CameraDevice cameraDevice;
	CameraCaptureSession captureSession;
	CaptureRequest.Builder requestBuilder;
	CaptureRequest previewRequest;
	/**
	 * Passed to setRepeatingRequest by PreviewSessionCallback.
	 */
	CameraCaptureSession.CaptureCallback captureCallback = new EmptyCaptureCallback();

	static {
		orientations.append(Surface.ROTATION_0, 90);
		orientations.append(Surface.ROTATION_90, 0);
		orientations.append(Surface.ROTATION_180, 270);
		orientations.append(Surface.ROTATION_270, 180);
	}

	/**
	 * Delegates to the base constructor, which always throws.
	 */
	public Camera2Preview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Camera2Preview(SensorActivityFragment host) {
		super(host);
	}

	@Override
	public final void surfaceCreated (final SurfaceHolder holder) {
			final int width  = holder.getSurfaceFrame().width();
			final int height = holder.getSurfaceFrame().height();
			final FragmentActivity activity = host.getActivity();
			final CameraManager manager = (CameraManager)activity.getSystemService(Context.CAMERA_SERVICE);

			try {
				// The loop variable shadows the field; only the first qualifying camera is stored,
				// and the break ends the search.
				for (String cameraId : manager.getCameraIdList()) {
					final CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
					final Integer direction = characteristics.get(CameraCharacteristics.LENS_FACING);
					// A camera whose facing is not reported (null) is still accepted.
					if (direction != null && direction == CameraCharacteristics.LENS_FACING_FRONT) {
						continue;
					}
					final StreamConfigurationMap streamConfigurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
					if (streamConfigurationMap == null) {
						continue;
					}
					final int deviceOrientation = activity.getWindowManager().getDefaultDisplay().getRotation();
					final int sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
					// The sensor is rotated relative to the display, so width and height are swapped
					boolean swappedDimensions = false;
					// Example: the display is at ROTATION_0 and the sensor reports 90, so the
					// sensor is turned relative to the display and the surface width and height
					// are swapped.
					switch (deviceOrientation) {
						case Surface.ROTATION_0:
						case Surface.ROTATION_180:
							if (sensorOrientation == 90 || sensorOrientation == 270) {
								swappedDimensions = true;
							}
							break;
						case Surface.ROTATION_90:
						case Surface.ROTATION_270:
							if (sensorOrientation == 0 || sensorOrientation == 180) {
								swappedDimensions = true;
							}
							break;
					}
					final Point displaySize = new Point();
					activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
					int rotatedWidth = width;
					int rotatedHeight = height;
					int maxPreviewWidth = displaySize.x;
					int maxPreviewHeight = displaySize.y;
					if (swappedDimensions) {
						rotatedWidth = height;
						rotatedHeight = width;
						maxPreviewWidth = displaySize.y;
						maxPreviewHeight = displaySize.x;
					}
					// The limits come from the display size (swapped if needed) and are capped at
					// 1920x1080. For example, a 1440x2560 portrait display with sensor 90 gives
					// 2560x1440, which is capped to 1920x1080.
					if (maxPreviewWidth > 1920) {
						maxPreviewWidth = 1920;
					}
					if (maxPreviewHeight > 1080) {
						maxPreviewHeight = 1080;
					}
					// Areas are compared, and the largest JPEG output only serves as the aspect
					// ratio that preview sizes must match.
					final Size largest = Collections.max(Arrays.asList(streamConfigurationMap.getOutputSizes(ImageFormat.JPEG)), new SizeComparator());
					final Size optimalSize = chooseOptimalSize(streamConfigurationMap.getOutputSizes(SurfaceTexture.class),
							rotatedWidth, rotatedHeight, maxPreviewWidth, maxPreviewHeight, largest);
					// Fixes the surface buffer at the chosen size, so the session's output surface
					// has a size the camera supports.
					holder.setFixedSize(optimalSize.getWidth(), optimalSize.getHeight());
					this.cameraId = cameraId;
					break;
				}
			} catch (final CameraAccessException cae) {
			} catch (final NullPointerException e) {
			}

			if (this.cameraId == null) {
				return;
			}
			final CameraManager cameraManager = (CameraManager)host.getActivity().getSystemService(Context.CAMERA_SERVICE);
			try {
				// Both exceptions above are swallowed, so without a selected camera nothing is opened.
				// A null handler delivers callbacks on the calling thread's looper.
				cameraManager.openCamera(this.cameraId, this.deviceCallback, null);
			} catch (final CameraAccessException cae) {
			}
	}

	/**
	 * Instance initializers run during construction, so this callback already exists by the time
	 * surfaceCreated passes it to openCamera.
	 */
	private final CameraDevice.StateCallback deviceCallback = new CameraDevice.StateCallback() {

		@Override
		public final void onOpened(final CameraDevice device) {
			// If the surface was destroyed while the camera was opening, the device is closed and
			// not stored, so release has nothing left to close.
			if (!Camera2Preview.this.holder.getSurface().isValid()) {
				device.close();
				return;
			}
			Camera2Preview.this.cameraDevice = device;
			try {
				// The builder is kept on the preview because PreviewSessionCallback later sets
				// autofocus on it and builds the request.
				Camera2Preview.this.requestBuilder = Camera2Preview.this.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
				Camera2Preview.this.requestBuilder.addTarget(Camera2Preview.this.holder.getSurface());
				// The session's only output is the same surface the request targets; a request
				// target must be one of the session outputs.
				Camera2Preview.this.cameraDevice.createCaptureSession(Arrays.asList(Camera2Preview.this.holder.getSurface()), new PreviewSessionCallback(Camera2Preview.this), null);
			} catch (CameraAccessException cae) {
			}
		}

		@Override
		public final void onDisconnected(final CameraDevice device) {
			// The device is closed and the field cleared so that release does not close it a
			// second time.
			device.close();
			Camera2Preview.this.cameraDevice = null;
		}

		@Override
		public final void onError(final CameraDevice device, final int error) {
			// Same cleanup as on disconnect.
			device.close();
			Camera2Preview.this.cameraDevice = null;
		}
	};

	/**
	 * Left empty because the buffer size is fixed once, in surfaceCreated.
	 */
	@Override
	public final void surfaceChanged (SurfaceHolder holder, int ignore, int width, int height) {
	}

	@Override
	public final void surfaceDestroyed (SurfaceHolder holder) {
		release();
	}

	@Override
	public final void release() {
		// The session is closed before its device. Both fields are nulled, so a second call does
		// nothing.
		if (this.captureSession != null) {
			this.captureSession.close();
			this.captureSession = null;
		}
		if (this.cameraDevice != null) {
			this.cameraDevice.close();
			this.cameraDevice = null;
		}
	}

	/**
	 * Keeps only sizes within the max bounds whose height equals width * h / w in integer
	 * arithmetic. It returns the smallest by area that covers width x height, else the largest
	 * smaller one, else outputSizes[0]. Example: target 1440x1080, max 1920x1080, ratio 4000x3000.
	 * 1440x1080 is big enough, 1280x960 is not, and 1920x1080 fails the ratio, so the result is
	 * 1440x1080.
	 */
	private static Size chooseOptimalSize(final Size[] outputSizes, final int width, final int height, final int maxWidth, final int maxHeight, final Size aspectRatio) {
		final List<Size> bigEnough = new ArrayList<Size>();
		final List<Size> notBigEnough = new ArrayList<Size>();

		final int w = aspectRatio.getWidth();
		final int h = aspectRatio.getHeight();
		for (final Size option : outputSizes) {
			if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight &&
					option.getHeight() == option.getWidth() * h / w) {
				if (option.getWidth() >= width && option.getHeight() >= height) {
					bigEnough.add(option);
				} else {
					notBigEnough.add(option);
				}
			}
		}

		if (bigEnough.size() > 0) {
			return Collections.min(bigEnough, new SizeComparator());
		} else if (notBigEnough.size() > 0) {
			return Collections.max(notBigEnough, new SizeComparator());
		} else {
			// Reached only when no size passes the bound and ratio filter; the first entry is
			// returned unchecked.
			return outputSizes[0];
		}
	}

	static final class SizeComparator implements Comparator<Size> {
		@Override
		public int compare (final Size lhs, final Size rhs) {
			// The areas are computed as long so that width times height cannot overflow int before
			// the sign is taken.
			return Long.signum((long)lhs.getWidth() * lhs.getHeight() - (long)rhs.getWidth() * rhs.getHeight());
		}
	}
}
