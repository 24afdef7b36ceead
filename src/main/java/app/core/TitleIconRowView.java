/*
 * List row that, when bound to a TitleIconItem, shows the item's title and icon resource on top of
 * the base SimpleListItemView binding. Any other data gets only the base binding.
 */
package app.core;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class TitleIconRowView extends SimpleListItemView {

    public TitleIconRowView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public void onBindItem(Object itemData, ItemWrapper item) {
        super.onBindItem(itemData, item);
        TitleIconItem profileEntry = (TitleIconItem) (!(itemData instanceof TitleIconItem) ? null : itemData);
        if (profileEntry != null) {
            this.setTitle((CharSequence) profileEntry.getTitle());
            this.setIcon(profileEntry.getIconRes());
        }

    }
}
