package app.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class FragmentResumeHook extends FragmentManager.FragmentLifecycleCallbacks {
    @Override
    public final void onFragmentResumed(FragmentManager fm, Fragment f) {
        Checks.checkNotNullParameter(fm, "fm");
        Checks.checkNotNullParameter(f, "fragment");
        super.onFragmentResumed(fm, f);
        // Mirrors ResumeRefreshHook for fragments, so settings also refresh when a fragment
        // resumes without its activity resuming.
        AppSettings.instance.refresh();
    }
}
