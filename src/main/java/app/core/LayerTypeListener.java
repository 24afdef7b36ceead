package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Draws the view on a hardware layer while an animation runs, then gives it back the layer type
 * it had before the animation started.
 */
final class LayerTypeListener extends AnimatorListenerAdapter {
    private final View view;
    private final int layerType;

    LayerTypeListener(View view, int layerType) {
        this.view = view;
        this.layerType = layerType;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.view.setLayerType(this.layerType, null);
    }
}
