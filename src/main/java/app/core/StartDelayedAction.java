package app.core;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Starts the animation at once if the view is shown. Otherwise it only sets the view's aUx_3 flag.
 */
public final class StartDelayedAction extends Lambda implements Function0<Unit> {
    final LottieAnimationView animationView;


    public final void startAnimation() {
        if (this.animationView.isShown()) {
            LottieAnimationView lottieAnimationView = this.animationView;



            lottieAnimationView.aux.AUx();
            lottieAnimationView.Aux();
            return;
        }
        this.animationView.aUx_3 = true;
    }

    public StartDelayedAction(LottieAnimationView lottieAnimationView) {
        super(0);
        this.animationView = lottieAnimationView;
    }

    @Override
    public final Object invoke() {
        startAnimation();
        return Unit.INSTANCE;
    }
}
