/*
 * Abstract fragment that replaces whatever options menu it is given with one fixed menu resource,
 * then resets its icon tint.
 */
package app.core;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;

public abstract class MenuFragment extends PlainVisibilityFragment {
    public MenuFragment() {
        new ServiceErrorHandler(this);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.getPageInfo().getTitle();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        // Clearing the menu and not calling super means entries added by parents or earlier passes
        // never stay.
        menu.clear();
        if (Integer.valueOf(2131623939) != null) {
            menuInflater.inflate(2131623939, menu);
        }
        MenuIcons.resetMenuTint(menu);
    }
}
