/*
 * Calls AppSettings.refreshSession each time a fragment it is registered for resumes, after the
 * base callback has run.
 */
package app.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentResumeHook extends FragmentManager.FragmentLifecycleCallbacks {
    @Override
    public final void onFragmentResumed(FragmentManager fm, Fragment f) {
        Intrinsics.checkNotNullParameter(fm, "fm");
        Intrinsics.checkNotNullParameter(f, "fragment");
        super.onFragmentResumed(fm, f);
        AppSettings.refreshSession();
    }
}
