/*
 * Simple list row for a promotional feature: a title plus an image loaded into an icon view that
 * is visible from construction, with no chevron.
 */
package app.core;

import android.content.Context;
import android.view.View;

public final class PromoBannerCell extends SimpleListItemView {
    public PromoBannerCell(Context context) {
        super(context);
        this.iconView.setVisibility(View.VISIBLE);
    }

    public final boolean isChevronVisible() {
        return false;
    }

    @Override
    public final void onBindItem(Object object, ItemWrapper item) {
        // Objects of any other type leave the row's previous title and image in place.
        if (object instanceof FeatureEntry) {
            FeatureEntry banner = (FeatureEntry) object;
            this.setTitle((CharSequence) banner.getTitle());
            ItemViewBinder.loadImage(this.iconView, banner.getImage(), true);
        }

    }
}
