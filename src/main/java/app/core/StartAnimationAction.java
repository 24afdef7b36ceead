/*
 * Wraps a Lottie view in a no-argument Kotlin function; each invoke plays the view's animation.
 */
package app.core;

import com.airbnb.lottie.LottieAnimationView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Starts the animation of a confirmation screen's image.
 */
final class StartAnimationAction extends Lambda<Unit> implements Function0<Unit> {
    private final LottieAnimationView imageView;

    StartAnimationAction(LottieAnimationView imageView) {
        // The arity passed to Lambda is 0, matching Function0's invoke with no parameters.
        super(0);
        this.imageView = imageView;
    }

    @Override
    public final Unit invoke() {
        imageView.playAnimation();
        // Function0<Unit> must return a value, so Unit.INSTANCE is returned.
        return Unit.INSTANCE;
    }
}
