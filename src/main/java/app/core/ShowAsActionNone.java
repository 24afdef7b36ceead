/*
 * A shared one-argument callback that moves a menu item into the overflow by setting
 * SHOW_AS_ACTION_NEVER, after rejecting a null item.
 */
package app.core;

import android.view.MenuItem;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class ShowAsActionNone extends Lambda<Unit> implements Function1<MenuItem, Unit> {
    public static final ShowAsActionNone INSTANCE = new ShowAsActionNone();

    ShowAsActionNone() {
        super(1);
    }

    @Override
    public final Unit invoke(MenuItem menuItem) {
        MenuItem it = menuItem;
        Intrinsics.checkNotNullParameter(it, "it");
        it.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return Unit.INSTANCE;
    }
}
