/*
 * Writes fragment creation, resume, pause and destruction into the same LifecycleEventsCategory
 * queue that the activity logger uses, so both kinds of entries end up in one list. Each callback
 * prefixes the event name to FragmentNavigator.describe of the fragment and passes the text to
 * FragmentNavigator.log. It receives events only after it is registered with a FragmentManager.
 */
package app.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class FragmentLifecycleLogger extends FragmentManager.FragmentLifecycleCallbacks {
    @Override
    public final void onFragmentCreated(FragmentManager fm, Fragment f,
                                        Bundle savedInstanceState) {
        FragmentNavigator.log(LifecycleEventsCategory.instance.events,
                "onFragmentCreated " + FragmentNavigator.describe(f));
    }

    @Override
    public final void onFragmentResumed(FragmentManager fm, Fragment f) {
        FragmentNavigator.log(LifecycleEventsCategory.instance.events,
                "onFragmentResumed " + FragmentNavigator.describe(f));
    }

    @Override
    public final void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        FragmentNavigator.log(LifecycleEventsCategory.instance.events,
                "onFragmentDestroyed " + FragmentNavigator.describe(f));
    }

    @Override
    public final void onFragmentPaused(FragmentManager fm, Fragment f) {
        FragmentNavigator.log(LifecycleEventsCategory.instance.events,
                "onFragmentPaused " + FragmentNavigator.describe(f));
    }
}
