/*
 * A simple generic row built from one CharSequence. It maps its icon, value and description to
 * standard ids and keeps a chevron's visibility in step with whether the row is clickable.
 */
package app.core;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.creatis_prod.bad.R;

public final class UrlPreview extends SpidLoadingActivity.ListRow {
    public UrlPreview(CharSequence charSequence) {
        this(charSequence, null);
    }

    private UrlPreview(CharSequence charSequence, CharSequence charSequence2) {
        super(charSequence, null, R.layout.item_generic_simple);
    }

    @Override
    public final int getIconId() {
        return androidx.media.R.id.icon;
    }

    @Override
    public final int getValueId() {
        return androidx.media.R.id.text;
    }

    @Override
    public final int getDescriptionId() {
        return androidx.media.R.id.title;
    }

    /**
     * After inflation, a clickable view gets the theme's selectableItemBackground as its
     * background, resolved through a TypedValue, so presses show the standard feedback.
     */
    @Override
    public final View inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = super.inflate(layoutInflater, viewGroup);
        updateChevron(inflate.isClickable());
        boolean isClickable = inflate.isClickable();
        if (!(getView() == null || !isClickable)) {
            TypedValue typedValue = new TypedValue();
            getView().getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            getView().setBackgroundResource(typedValue.resourceId);
        }
        return inflate;
    }

    @Override
    public final void setClickable(boolean clickable) {
        super.setClickable(clickable);
        updateChevron(clickable);
    }

    /**
     * Setting a listener also makes the row clickable and shows the chevron.
     */
    @Override
    public final void setClickListener(View.OnClickListener onClickListener) {
        super.setClickListener(onClickListener);
        super.setClickable(true);
        updateChevron(true);
    }

    /**
     * Does nothing until there is a view holding a spid_technical_chevron child.
     */
    private void updateChevron(boolean visible) {
        if (!(getView() == null || getView().findViewById(R.id.spid_technical_chevron) == null)) {
            getView().findViewById(R.id.spid_technical_chevron).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
