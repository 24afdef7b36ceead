/*
 * Chains star animations along a rating view's ordered stars. When the current star starts, the
 * callback starts the star at its stored index and registers a new callback one index further on.
 * The chain ends once the index reaches the end of the list.
 */
package app.core;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Starts the animation of the next star once the current one starts.
 */
public final class StarAnimationCallback extends Animatable2.AnimationCallback {
    private int nextViewIndex;
    private StarRatingView ratingView;

    @Override
    public final void onAnimationStart(Drawable drawable) {
        // Example with five stars: the callback holding index 4 starts the fifth star and
        // registers index 5, which stops because 5 is not below 5; a drawable that isn't an
        // AnimatedVectorDrawable also ends the chain, since attachStarAnimation then returns null.
        if (this.nextViewIndex < StarRatingView.getOrderedStars(this.ratingView).size()) {
            StarRatingView starRatingView = ratingView;
            Drawable starDrawable = ((ImageView) StarRatingView.getOrderedStars(starRatingView).get(this.nextViewIndex)).getDrawable();
            AnimatedVectorDrawable animatedVectorDrawable = StarRatingView.attachStarAnimation(starRatingView, starDrawable, this.nextViewIndex + 1);
            if (animatedVectorDrawable != null) {
                animatedVectorDrawable.start();
            }
        }
    }

    StarAnimationCallback(StarRatingView ratingView, int nextViewIndex) {
        super();
        this.ratingView = ratingView;
        this.nextViewIndex = nextViewIndex;
    }
}
