/*
 * Bridges the zero-length reset animation to the success fade-in. When the animator ends, it
 * schedules FingerprintElement.fadeInContent through MainThread with a 50 ms delay.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowContentListener extends AnimatorListenerAdapter {

    final FingerprintElement fragment;
    ShowContentListener(FingerprintElement fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        Function0 action = (Function0) new ShowContentAction();
        MainThread.runDelayedWithDefaults(action, 50L, null, true, 4);
    }

    /**
     * Zero-argument Kotlin function (Lambda arity 0). Its invoke runs the fade-in on the outer
     * listener's element and returns Unit.
     */
    final class ShowContentAction extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            this.invokeFadeIn();
            return Unit.INSTANCE;
        }

        public final void invokeFadeIn() {
            FingerprintElement.fadeInContent(ShowContentListener.this.fragment);
        }


        ShowContentAction() {
            super(0);
        }
    }
}
