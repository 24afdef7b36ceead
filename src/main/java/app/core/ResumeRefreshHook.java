/*
 * Calls AppSettings.refreshSession on every activity resume, after the base callback has run.
 */
package app.core;

import android.app.Activity;
import kotlin.jvm.internal.Intrinsics;

public final class ResumeRefreshHook extends LifecycleCallbacks {
    @Override
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        super.onActivityResumed(activity);
        AppSettings.refreshSession();
    }
}
