/*
 * On every activity resume, this runs the superclass callback first. It then wraps the activity in
 * an ActivityAnnotationScan block and passes that block to a new ResumeThread, which is started at
 * once, so each resume creates a fresh thread.
 */
package app.core;

import android.app.Activity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class ActivityResumeListener extends LifecycleCallbacks {
    @Override
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        super.onActivityResumed(activity);
        AnnotationTracker.Companion companion = AnnotationTracker.companion;
        Intrinsics.checkNotNullParameter(activity, "activity");


        Function0 ni = (Function0) new ActivityAnnotationScan(activity);
        Intrinsics.checkNotNullParameter(ni, "block");

        Thread thread = new ResumeThread(ni);
        thread.start();
    }
}
