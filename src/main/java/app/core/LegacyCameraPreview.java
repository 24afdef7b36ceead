/*
 * Preview built on the deprecated android.hardware.Camera. surfaceCreated opens the default camera
 * and attaches it to the holder. If that fails it shows a toast with entry 0 of the host's layout
 * typed array. surfaceChanged picks a preview size near the display and a picture size near 1280
 * wide at the display's aspect ratio, sets JPEG and restarts the preview. surfaceDestroyed stops
 * the preview and releases the camera.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

public final class LegacyCameraPreview extends BaseCameraPreview {

	private Camera camera;

	public LegacyCameraPreview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LegacyCameraPreview(SensorActivityFragment host) {
		super(host);
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void surfaceCreated (SurfaceHolder holder) {

		// Set when open throws anything or setPreviewDisplay fails. Camera.open can also return
		// null when there is no back-facing camera; error then stays false and no message is
		// shown.
		boolean error = false;
		try {
			camera = Camera.open();
		} catch (Throwable t) {
			error = true;
		}

		try {
			if (null != camera) {
				camera.setPreviewDisplay(holder);
			}
		} catch (IOException e) {
			// The camera is released and cleared, so the later callbacks, which check for null,
			// skip it.
			if (null != camera) {
				camera.release();
			}
			camera = null;
			error = true;
		}

		// The message is shown only if there was an error and the fragment is still attached to an
		// activity.
		if (error && null != (HostActivity) host.stateMachine.fragment.getActivity()) {
			final HostActivity activity = (HostActivity) host.stateMachine.fragment.getActivity();
			final TypedArray a = (host.getActivity() != null ? host.getActivity().getResources() : App.instance.getResources())
					.obtainTypedArray(host.getLayoutResId());
			final String message = a.getString(0);
			a.recycle();
			Toast.makeText(
					activity,
					message,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void surfaceDestroyed (SurfaceHolder holder) {
		if (null != camera) {
			// The preview callback is cleared before stopping and releasing, so no frames reach it
			// afterwards.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void surfaceChanged(SurfaceHolder holder, int ignore, int w, int h) {
		// Does nothing unless surfaceCreated left an open camera.
		if (null != camera) {
			final Camera.Parameters p = camera.getParameters();
			final Display display = ((HostActivity)host.stateMachine.fragment.getActivity()).getWindowManager().getDefaultDisplay();
			final int width = display.getWidth();
			final int height = display.getHeight();
			// The ratio is height over width. For example, a 1080x1920 display gives about 1.778,
			// so the picture target is 1280 x 2275.
			final double ratio = (double)height / width;

			final List<Camera.Size> previewSizes = ViewCompatUtil.getPreviewSizes(p);
			final List<Camera.Size> pictureSizes = ViewCompatUtil.getPictureSizes(p);
			// Without both size lists, the targets are set directly: the picture at 1280 by ratio,
			// and the preview at the display size.
			if (previewSizes == null || pictureSizes == null) {
				p.setPictureSize(1280, (int) (1280 * ratio));
				p.setPreviewSize(width, height);
			} else {
				Camera.Size size = findClosestSize(previewSizes, width, height);
				p.setPreviewSize(size.width, size.height);
				size = findClosestSize(pictureSizes, 1280, (int) (1280 * ratio));
				p.setPictureSize(size.width, size.height);
			}
			p.setPictureFormat(ImageFormat.JPEG);
			// The new parameters are applied while the preview is stopped, then the preview starts
			// again.
			camera.stopPreview();
			camera.setParameters(p);
			camera.startPreview();
		}
	}

    // Prefers sizes within 0.05 of the requested aspect ratio, then the closest height.
    private static Camera.Size findClosestSize (List<Camera.Size> list, int width, int height) {
        // Example: a 1080x1920 request gives ratio 0.5625. In the list 1920x1080 and 1280x720,
        // neither is within 0.05, so the second pass picks 1920x1080, which has a height
        // difference of 840 against 1200.
        final double ratio    = (double)width / height;
        double bestDifference = Double.MAX_VALUE;
        Camera.Size result    = null;

        // A null list yields null. surfaceChanged only calls this after checking that both lists
        // are non-null.
        if (list == null) { return null; }

        for (Camera.Size size : list) {
            double currentRatio = (double)size.width / size.height;
            // A ratio difference of exactly 0.05 still counts as a match.
            if (!(Math.abs(currentRatio - ratio) > 0.05)) {
                // Strict less-than keeps the first of equally close sizes.
                if (Math.abs(size.height - height) < bestDifference) {
                    bestDifference = Math.abs(size.height - height);
                    result = size;
                }
            }
        }

        // The second pass ignores aspect ratio; an empty list leaves the result null.
        if (result == null) {
            bestDifference = Double.MAX_VALUE;
            for (Camera.Size size : list) {
                if (Math.abs(size.height - height) < bestDifference) {
                    bestDifference = Math.abs(size.height - height);
                    result = size;
                }
            }
        }

        return result;
    }

	@Override
	public final void release() {
		// Only releases the camera; unlike surfaceDestroyed, it does not clear the callback or
		// stop the preview first.
		if (null != camera) {
			camera.release();
			camera = null;
		}		
	}
}
