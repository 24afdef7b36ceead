package app.core;

import android.view.MenuItem;

/**
 * Lets the app adjust each menu item built from a Spid action, for example to hide it.
 */
public abstract class MenuItemHandler {

    /**
     * Called once the item is built; the item is null when no menu was passed in.
     */
    public abstract void onMenuItemSelected(MenuItem menuItem, ActionItem spidAction);
}
