/*
 * Hosts SecurityFormFragment with a title from StatusTitleResolver and enables back navigation
 * once the base onCreate has run.
 */
package app.core;

import android.os.Bundle;

public final class StatusActivity extends SingleFragmentActivity6 {
    public StatusActivity() {
        super(SecurityFormFragment.class, StatusTitleResolver.INSTANCE, 0, 4);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FragmentNavigator.enableBackNavigation(this);
    }
}
