/*
 * Tints the icon and template indicator images with a color picked from the selected item's
 * template. A missing or DEFAULT template leaves them untouched.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;
import kotlin.jvm.internal.Intrinsics;

final class TemplateIndicatorBinder extends ViewItemMatcher {
    public TemplateIndicatorBinder() {
        // These two ids become positions in ViewItemMatcher, which calls bindItem only when the
        // output's position matches one of their names.
        super(androidx.media.R.id.icon, com.creatis_prod.bad.R.id.template_indicator);
    }

    @Override
    protected final boolean bindItem(View view, OutputItem valueInput, SelectableItem selectableItem) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(valueInput, "output");
        SelectableItem.Template template = selectableItem != null ? selectableItem.getTemplate() : null;
        if (template != null && template != SelectableItem.Template.DEFAULT) {
            int[] positions = this.positions;
            int length = positions.length;
            int i = 0;
            while (i < length) {
                // Each id in positions is looked up on its own, and ids with no view in this item
                // are skipped.
                ImageView imageView = (ImageView) view.findViewById(positions[i]);
                if (imageView != null) {
                    imageView.setColorFilter(ColorFilters.colorFor(template));
                }
                i++;
            }
        }
        return false;
    }
}
