/*
 * Settings list row that, when bound to an ActionEntry, shows the entry's title and a chevron. It
 * also wires a click that passes the entry to the onAction callback given at construction.
 */
package app.core;

import android.content.Context;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ActionRowView extends SimpleListItemView {
    final Function1<SettingsItem, Unit> onAction;


    public ActionRowView(Context context, Function1<? super SettingsItem, Unit> action) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(action, "action");

        onAction = (Function1<SettingsItem, Unit>)action;
    }

    @Override
    public void onBindItem(Object itemData, ItemWrapper item) {

        super.onBindItem(itemData, item);
        // Data of any other type becomes null here, so only the base class binding runs for it.
        ActionEntry entry = (ActionEntry) (!(itemData instanceof ActionEntry) ? null : itemData);
        if (entry != null) {
            setTitle((CharSequence) entry.title);
            setChevron((Integer) null, true);
            View rootView = this.getRootView();
            if (rootView != null) {
                // ClickListener keeps this row and the entry bound at this moment, and calls
                // onAction with that entry on each click.
                rootView.setOnClickListener((View.OnClickListener)(new ClickListener(entry, this)));
            }
        }

    }
}
