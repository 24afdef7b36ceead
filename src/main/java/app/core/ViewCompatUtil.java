package app.core;

import android.hardware.Camera;
import android.view.View;

import java.util.List;

/**
 * Small helpers around the camera preview: the sizes the camera supports, and the hardware layer
 * of the views drawn over the preview.
 */
@SuppressWarnings("deprecation")
public final class ViewCompatUtil {
    private ViewCompatUtil() {
    }

    /**
     * Null when the camera gives no list.
     */
    public static List<Camera.Size> getPreviewSizes(Camera.Parameters parameters) {
        return parameters.getSupportedPreviewSizes();
    }

    public static List<Camera.Size> getPictureSizes(Camera.Parameters parameters) {
        return parameters.getSupportedPictureSizes();
    }

    /**
     * A null view is ignored.
     */
    public static void setHardwareLayer(boolean hardware, View view) {
        if (view != null) {
            view.setLayerType(hardware ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE, null);
        }
    }
}
