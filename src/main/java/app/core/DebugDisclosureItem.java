/*
 * Debug list row with a title, no value and an optional icon, which shows a disclosure indicator
 * once a click listener is attached.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.creatis_prod.bad.R;

public final class DebugDisclosureItem extends SpidLoadingActivity.ListRow {
    private Integer iconResId;

    public DebugDisclosureItem(String title, Integer iconRes) {
        super(title, null, R.layout.spid_debug_simple);
        this.iconResId = iconRes;
    }

    @Override
    public View inflate(final LayoutInflater inflater, final ViewGroup parent) {
        View view = super.inflate(inflater, parent);

        // The icon view is revealed only when an icon resource was supplied; otherwise the
        // layout's default visibility is kept.
        if (iconResId != null) {
            ImageView imageView = view.findViewById(R.id.icon_background);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(iconResId.intValue());
        }

        // Covers a listener set before inflation, while setClickListener covers one set after, so
        // either order shows the indicator.
        if (clickListener != null) {
            this.view.findViewById(R.id.disclosure).setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void setClickListener(final View.OnClickListener aClickListener) {
        super.setClickListener(aClickListener);

        // Before inflation there is no view yet, so inflate shows the indicator later instead.
        if (view != null) {
            view.findViewById(R.id.disclosure).setVisibility(View.VISIBLE);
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
}
