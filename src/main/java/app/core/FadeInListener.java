/*
 * Ends the success fade-in of a FingerprintElement. Once the animator finishes, it re-lays out the
 * element's root if that view exists, then announces the title and subtitle for accessibility.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

public final class FadeInListener extends AnimatorListenerAdapter {

    private FingerprintElement fragment;
    FadeInListener(FingerprintElement fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        ViewGroup viewGroup = fragment.root;
        if (viewGroup != null) {
            viewGroup.requestLayout();
        }

        FingerprintElement.announceTextOf(fragment);
    }
}
