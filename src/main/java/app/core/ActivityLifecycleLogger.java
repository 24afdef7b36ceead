/*
 * Writes activity lifecycle transitions into the shared lifecycle-events log category. Four
 * callbacks handle create, resume, pause and destroy. Each one prefixes the event name to
 * FragmentNavigator.describe of the activity. It passes that text, with the queue of
 * LifecycleEventsCategory.instance, to FragmentNavigator.log. Any other activity callback falls
 * back to LifecycleCallbacks.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;

public final class ActivityLifecycleLogger extends LifecycleCallbacks {
    @Override
    public final void onActivityPaused(Activity activity) {
        FragmentNavigator.log(LifecycleEventsCategory.instance.events,
                "onActivityPaused " + FragmentNavigator.describe(activity));
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        FragmentNavigator.log(LifecycleEventsCategory.instance.events,
                "onActivityResumed " + FragmentNavigator.describe(activity));
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        FragmentNavigator.log(LifecycleEventsCategory.instance.events,
                "onActivityDestroyed " + FragmentNavigator.describe(activity));
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        FragmentNavigator.log(LifecycleEventsCategory.instance.events,
                "onActivityCreated " + FragmentNavigator.describe(activity));
    }
}
