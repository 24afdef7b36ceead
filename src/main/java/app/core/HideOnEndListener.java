/*
 * Animator listener that makes its view INVISIBLE when a shrink animation ends, so a pin scaled to
 * zero is also hidden; the cast requires an ImageView.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

public final class HideOnEndListener extends AnimatorListenerAdapter {
    private View view;

    public final void onAnimationEnd(Animator animator) {
        ((ImageView) this.view).setVisibility(View.INVISIBLE);
    }

    HideOnEndListener(View view) {
        super();
        this.view = view;
    }
}
