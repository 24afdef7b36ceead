package app.core;

import android.view.MenuItem;

/**
 * Moves a menu item into the overflow (SHOW_AS_ACTION_NEVER).
 */
final class ShowAsActionNone extends Oo<ME> implements NK<MenuItem, ME> {
    public static final ShowAsActionNone INSTANCE = new ShowAsActionNone();

    ShowAsActionNone() {
        super(1);
    }

    @Override
    public final ME invoke(MenuItem menuItem) {
        MenuItem it = menuItem;
        On.AUx(it, "it");
        it.setShowAsAction(0);
        return ME.aux;
    }
}
