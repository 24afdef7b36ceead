package app.core;

import android.app.Activity;

public final class ResumeRefreshHook extends LifecycleCallbacks {
    @Override
    public final void onActivityResumed(Activity activity) {
        Checks.checkNotNullParameter(activity, "activity");
        super.onActivityResumed(activity);
        // Settings refresh on every activity resume, not only at creation.
        AppSettings.instance.refresh();
    }
}
