/*
 * Debug header row whose title is the given text and whose value is empty. It gets one
 * DebugPropertyItem child per key/value pair, in argument order, and an optional icon shown on
 * inflation.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.creatis_prod.bad.R;

public final class DebugHeaderItem extends DebugItem {


    /**
     * Plain key/value pair that the constructor reads directly to build each child row.
     */
    public static final class KeyValue {
        String key;
        String value;

        public KeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    private Integer iconResId;

    public DebugHeaderItem(String title, Integer iconRes, KeyValue... arrayOfKeyPairs) {
        super(R.layout.spid_debug_simple);
        iconResId = iconRes;
        this.setDescriptionText(title);
        this.setValueText(null);
        // With no pairs passed, the varargs array is empty and the header gets no children.
        for (KeyValue item : arrayOfKeyPairs) {
            this.addChild(new DebugPropertyItem(item.key, item.value));
        }
    }

    @Override
    public int getValueId() {
        return androidx.media.R.id.text;
    }

    @Override
    public int getDescriptionId() {
        return androidx.media.R.id.title;
    }

    @Override
    public final Integer getCustomHeight() {
        return R.id.expand_IV;
    }

    @Override
    public View inflate(final LayoutInflater inflater, final ViewGroup parent) {
        View view = super.inflate(inflater, parent);

        // A null icon leaves the icon view at its layout default.
        if (iconResId != null) {
            ImageView imageView = view.findViewById(R.id.icon_background);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(iconResId.intValue());
        }
        return view;
    }
}
