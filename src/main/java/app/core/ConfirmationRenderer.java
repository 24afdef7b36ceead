/*
 * Turns a confirmation image output into a Lottie animation. The success and failure drawables are
 * mapped to their raw animation resources, and the animation view is made visible. Playback is
 * scheduled on the main thread 200 milliseconds later. Outputs at other positions, or with any
 * other image, are not handled, and the method returns false.
 */
package app.core;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.creatis_prod.bad.R;

import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

final class ConfirmationRenderer extends LayoutFilteredItem
{
    public ConfirmationRenderer() {
        super(R.layout.item_detail_confirmation);
    }
    
    @Override
    protected boolean bindItem(final View view, final OutputItem outputItem, final SelectableItem spidItem) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(outputItem, "output");
        if (outputItem.isAtPosition(R.id.image)) {
            // Null means the image has no animation counterpart, which falls through to returning
            // false.
            final Integer animationRes;
            if (outputItem.isImage(R.drawable.ic_confirmation_success)) {
                animationRes = R.raw.ic_confirmation_success;
            }
            else if (outputItem.isImage(R.drawable.ic_confirmation_failure)) {
                animationRes = R.raw.ic_confirmation_failure;
            }
            else {
                animationRes = null;
            }
            if (animationRes != null) {
                final int intValue = ((Number)animationRes).intValue();
                // The view is cast and used without a null check, so the layout must hold a
                // LottieAnimationView under R.id.image.
                final LottieAnimationView lottieAnimationView = (LottieAnimationView)view.findViewById(R.id.image);
                lottieAnimationView.setAnimation(intValue);
                Intrinsics.checkNotNullExpressionValue(lottieAnimationView, "lottieView");
                final View lottieView = (View)lottieAnimationView;
                Intrinsics.checkNotNullParameter(lottieView, "$this$setVisible");
                lottieView.setVisibility(View.VISIBLE);
                final TimeUnit milliseconds = TimeUnit.MILLISECONDS;
                Intrinsics.checkNotNullParameter(lottieAnimationView, "$this$startDelayed");
                Intrinsics.checkNotNullParameter(milliseconds, "delayUnit");
                // Playback does not start during binding: a StartDelayedAction wrapping the view
                // is posted to run after 200 milliseconds.
                MainThread.runDelayed((Function0)new StartDelayedAction(lottieAnimationView), 200L, milliseconds, true);
                return true;
            }
        }
        return false;
    }
}
