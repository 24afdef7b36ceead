/*
 * List row that, when bound to an IntentSettingsItem, shows the item's title and puts its subtitle
 * in the text line, after the base SimpleListItemView binding. Any other data gets only the base
 * binding.
 */
package app.core;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class TitleSubtitleRowView extends SimpleListItemView {

    public TitleSubtitleRowView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public void onBindItem(Object itemData, ItemWrapper item) {
        super.onBindItem(itemData, item);
        IntentSettingsItem intentSettingsItem = (IntentSettingsItem) (!(itemData instanceof IntentSettingsItem) ? null : itemData);
        if (intentSettingsItem != null) {
            this.setTitle((CharSequence) intentSettingsItem.title);
            this.setText((CharSequence) intentSettingsItem.subtitle);
        }

    }
}
