/*
 * Runs the default resume handling for each resumed fragment, then hands the fragment to
 * AnnotationTracker.scanFragment, which filters it and reports its screen view on a background
 * thread.
 */
package app.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentResumeCallback extends FragmentManager.FragmentLifecycleCallbacks {
   @Override
   public final void onFragmentResumed(FragmentManager fm, Fragment fragment) {
      Intrinsics.checkParameterIsNotNull(fm, "fm");
      Intrinsics.checkParameterIsNotNull(fragment, "fragment");
      super.onFragmentResumed(fm, fragment);
      AnnotationTracker.Companion.scanFragment(fragment);
   }
}
