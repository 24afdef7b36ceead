/*
 * Abstract collection-screen fragment that listens for web-service events and, after the parent
 * builds the options menu, resets the tint of its menu icons through MenuIcons.
 */
package app.core;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

public abstract class BaseMenuFragment extends CollectionFragment implements WebServiceListener {
    private final ServiceErrorHandler menuDelegate;

    public BaseMenuFragment() {
        super();
        this.menuDelegate = new ServiceErrorHandler(this);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        // Runs after super so the tint reset also covers items the parent just added.
        MenuIcons.resetMenuTint(menu);
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
    }
}
