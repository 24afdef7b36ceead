/*
 * Builds a FragmentTransaction that puts a fragment into a container of any FragmentManager it is
 * given, without committing it. createTransaction first resets selected arguments to null or false
 * according to a bit mask, then hands off to buildTransaction. That step applies either a new
 * animation or one restored from previousFragment, sets shared-element transitions on API 21
 * through 28, replaces (or adds, if replace throws) and optionally adds a back-stack entry.
 * Committing is left to the caller.
 */
package app.core;

import android.os.Build;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.TransitionSet;

import java.util.HashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentTransactions {
    /**
     * Single shared instance; every method is static and the private constructor blocks further
     * instances.
     */
    public static final FragmentTransactions instance = new FragmentTransactions();

    public static FragmentTransaction createTransaction(FragmentManager fragmentManager, Fragment fragment, boolean addToBackStack, int containerViewId, Fragment previousFragment, String tag, PagedListFragment.FragmentAnimation animation, HashMap sharedElements, TransitionSet explodeTransition, int defaultsMask) {
        // Each set bit in the mask replaces the matching argument with its default
        addToBackStack = (defaultsMask & 4) != 0 ? false : addToBackStack;
        previousFragment = (defaultsMask & 16) != 0 ? (Fragment)null : previousFragment;
        tag = (defaultsMask & 32) != 0 ? (String)null : tag;
        animation = (defaultsMask & 64) != 0 ? (PagedListFragment.FragmentAnimation)null : animation;
        sharedElements = (defaultsMask & 128) != 0 ? (HashMap)null : sharedElements;
        explodeTransition = (defaultsMask & 256) != 0 ? (TransitionSet)null : explodeTransition;
        // Example: defaultsMask 32, as the nested-fragment helper passes, clears only tag, so any
        // requested back-stack entry is unnamed; bits 1, 2 and 8 have no effect here.
        return buildTransaction(fragmentManager, fragment, addToBackStack, containerViewId, previousFragment, tag, animation, sharedElements, explodeTransition);
    }

    private static FragmentTransaction buildTransaction(FragmentManager fragmentManager, Fragment fragment, boolean addToBackStack, int containerViewId, Fragment previousFragment, String tag, PagedListFragment.FragmentAnimation animation, HashMap<View, String> map, TransitionSet explodeTransition) {
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(fragmentTransaction, "fragmentManager.beginTransaction()");
        // With an animation, applyAndStore runs for the incoming fragment; otherwise
        // restoreAndApply is used with previousFragment, and with neither no animation is set.
        if (animation != null) {
            animation.applyAndStore(fragmentTransaction, fragment);
            Fragment currentFragment = fragmentManager.findFragmentById(containerViewId);
            // The fragment currently in the container, if it is an EIFragment, gets the
            // animation's maximum duration in its animationId field.
            if (currentFragment != null && currentFragment instanceof EIFragment) {
                ((EIFragment)currentFragment).animationId = animation.getMaxDuration();
            }
        } else if (previousFragment != null) {
            PagedListFragment.FragmentAnimation.restoreAndApply(fragmentTransaction, previousFragment);
        }

        // Shared-element transitions are set only from Lollipop up to but not including Q.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (explodeTransition != null) {
                fragment.setSharedElementEnterTransition(explodeTransition);
                fragment.setSharedElementReturnTransition(explodeTransition);
            }

            if (map != null) {
                for (Map.Entry<View, String> entry : map.entrySet()) {
                    fragmentTransaction.addSharedElement(entry.getKey(), entry.getValue());
                }
            }
        }

        // If replace throws, add is used instead, so the transaction still carries the new
        // fragment.
        try {
            fragmentTransaction.replace(containerViewId, fragment);
        } catch (Exception e) {
            fragmentTransaction.add(containerViewId, fragment);
        }

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(tag);
        }

        return fragmentTransaction;
    }

    private FragmentTransactions() {
    }
}
