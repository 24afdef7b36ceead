package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When its animation ends, this starts the failed-animation reset sequence for the fragment.
 */
public final class ResetScaleListener extends AnimatorListenerAdapter {

    private FingerprintFragment2 fragment;
    public ResetScaleListener(FingerprintFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        FingerprintFragment2.resetFingerprintAnimation(fragment);
    }
}
