package androidx.percentlayout.widget;

import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for AndroidX percentlayout's PercentLayoutHelper (not served by any registry): only what this app calls. */
public class PercentLayoutHelper {
    private final ViewGroup host;

    public PercentLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    /** Gives each child with a percent size its width/height in pixels from the parent's measure specs. */
    public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int height = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    if (info.widthPercent >= 0) {
                        params.width = Math.round(width * info.widthPercent);
                    }
                    if (info.heightPercent >= 0) {
                        params.height = Math.round(height * info.heightPercent);
                    }
                }
            }
        }
    }

    /** Reads layout_widthPercent / layout_heightPercent (e.g. "50%") from a child's layout attributes. */
    public static PercentLayoutInfo getPercentLayoutInfo(AttributeSet attrs) {
        PercentLayoutInfo info = new PercentLayoutInfo();
        if (attrs == null) {
            return info;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("layout_widthPercent".equals(name)) {
                info.widthPercent = parsePercent(attrs.getAttributeValue(i));
            } else if ("layout_heightPercent".equals(name)) {
                info.heightPercent = parsePercent(attrs.getAttributeValue(i));
            }
        }
        return info;
    }

    private static float parsePercent(String value) {
        if (value == null) {
            return -1f;
        }
        try {
            String v = value.trim();
            if (v.endsWith("%")) {
                return Float.parseFloat(v.substring(0, v.length() - 1)) / 100f;
            }
            return Float.parseFloat(v);
        } catch (NumberFormatException e) {
            return -1f;
        }
    }

    /** Percent sizes of one child; a negative value means "not set". */
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
    }

    /** Layout params that carry percent sizes. */
    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }
}
