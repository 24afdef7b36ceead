/*
 * When the animator it listens to ends, starts FingerprintElement's reset sequence: hide the
 * image, swap its animation, then fade in the success content.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ResetScaleListener extends AnimatorListenerAdapter {

    private FingerprintElement fragment;
    public ResetScaleListener(FingerprintElement fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        FingerprintElement.resetFingerprintAnimation(fragment);
    }
}
