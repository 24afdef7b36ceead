/*
 * Kotlin zero-argument function that, when invoked, starts the stored Lottie animation and returns
 * Unit. Both branches of startAnimation call playAnimation, so the animation starts whether or not
 * the view is currently shown.
 */
package app.core;

import com.airbnb.lottie.LottieAnimationView;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class StartDelayedAction extends Lambda<Unit> implements Function0<Unit> {
    final LottieAnimationView animationView;


    public final void startAnimation() {
        if (this.animationView.isShown()) {
            LottieAnimationView lottieAnimationView = this.animationView;



            lottieAnimationView.playAnimation();
            return;
        }
        this.animationView.playAnimation();
    }

    public StartDelayedAction(LottieAnimationView lottieAnimationView) {
        super(0);
        this.animationView = lottieAnimationView;
    }

    @Override
    public final Unit invoke() {
        startAnimation();
        return Unit.INSTANCE;
    }
}
