package app.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * This class is used to know which fragment is currently visible.
 *
 */
public final class FragmentResumeTracker extends FragmentManager.FragmentLifecycleCallbacks {
    
    @Override
    public final void onFragmentResumed(FragmentManager fm, Fragment f) {
        // This shares the stored value with the activity tracker, so whichever screen resumed
        // last, activity or fragment, is kept.
        super.onFragmentResumed(fm, f);
        // Set visible fragment hash
        AppContext.setVisibleScreenHash(String.valueOf(f.hashCode()));
    }
}
