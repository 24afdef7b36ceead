/*
 * Puts a view on a hardware layer while an animation runs, then restores the layer type given at
 * construction when it ends.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class LayerTypeAnimatorListener extends AnimatorListenerAdapter
{
    private int layerType;
    private View view;

    public LayerTypeAnimatorListener(final View view, final int layerType) {
        this.view = view;
        this.layerType = layerType;
    }

    public final void onAnimationStart(final Animator animator) {
        this.view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Animator also calls this after a cancel, so the layer type is restored either way.
     */
    public final void onAnimationEnd(final Animator animator) {
        this.view.setLayerType(this.layerType, null);
    }
}
