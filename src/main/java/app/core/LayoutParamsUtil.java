package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Layout params helpers.
 */
public final class LayoutParamsUtil {
    private LayoutParamsUtil() {
    }

    /**
     * Gives the view wrap-content width and height; a LinearLayout child also loses its weight.
     */
    public static void wrapContent(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).weight = 0f;
        }
        view.setLayoutParams(params);
    }
}
