/*
 * Shows a value as a bar whose foreground image takes a percentage of the parent width. applyValue
 * first cancels any running animation. It then either hands the target to ProgressAnimator or
 * writes the width percent at once and requests layout, and finally recolours the foreground
 * gradient from the item's output state. The animator reaches the same lazily found foreground
 * through ProgressImageInitializer and is started after every layout pass.
 */
package app.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.percentlayout.widget.PercentLayoutHelper;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class PercentProgressView extends AbstractValueView {
    public PercentProgressView(Context context) {
        super(context);
    }

    public PercentProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private final Lazy progressForeground$delegate = LazyKt.lazy(new ForegroundInitializer(this));

    private final ProgressAnimator progressAnimator = new ProgressAnimator(new ProgressImageInitializer(this));

    private final ImageView getProgressForeground() {
        return (ImageView) progressForeground$delegate.getValue();
    }

    @Override
    public final void applyValue(float progress, OutputItem outputItem, boolean animateChange) {
        // Stopping the previous animator keeps it from writing the width after this value is
        // applied, and clearing the field means later calls see no active run.
        if (this.progressAnimator.activeAnimator != null) {
            ValueAnimator it = this.progressAnimator.activeAnimator;

            if (it != null){
                it.cancel();
            }

            this.progressAnimator.activeAnimator = null;
        }

        if (animateChange) {
            this.progressAnimator.animateProgress(progress);
        } else {
            ImageView progressForeground = getProgressForeground();

            // The foreground must sit in a percent-based parent, since its params are cast
            // straight to PercentLayoutParams; a missing foreground just skips the width.
            PercentLayoutHelper.PercentLayoutParams layoutParams = (PercentLayoutHelper.PercentLayoutParams) (progressForeground != null
                    ? progressForeground.getLayoutParams() : null);
            PercentLayoutHelper.PercentLayoutInfo layoutInfo = layoutParams != null ? layoutParams.getPercentLayoutInfo() : null;

            if (layoutInfo != null) {
                // widthPercent is a fraction of the parent width, so 0.25 gives the bar a quarter
                // of it.
                layoutInfo.widthPercent = progress;
            }

            // Changing the percent info alone does not remeasure, so a layout pass is requested to
            // show the new width.
            requestLayout();
        }

        // A null state leaves the current gradient colours untouched.
        if (outputItem.getState() != null) {
            int startColor;
            int endColor;

            OutputItem.OutputState state = outputItem.getState();

            // Gradient colour resources for the output state
            if (state != null) {
                switch (state) {
                    case POSITIVE:
                        startColor = 2131100067;
                        endColor = 2131100068;
                        break;
                    case NEGATIVE:
                        startColor = 2131099863;
                        endColor = 2131099864;
                        break;
                    default:
                        startColor = 2131100033;
                        endColor = 2131100034;
                }
            } else {
                startColor = 2131100033;
                endColor = 2131100034;
            }

            if (startColor != 0 || endColor != 0) {
                ImageView progressForeground = getProgressForeground();
                Drawable drawable = progressForeground != null ? progressForeground.getDrawable() : null;
                // mutate gives this view its own drawable state, so recolouring does not reach
                // other drawables sharing it; the drawable must be a GradientDrawable.
                GradientDrawable gradientDrawable = drawable != null ? (GradientDrawable) drawable.mutate() : null;

                if (gradientDrawable != null) {
                    int[] colors = new int[]{ContextCompat.getColor(this.getContext(), startColor), ContextCompat.getColor(this.getContext(), endColor)};
                    gradientDrawable.setColors(colors);
                }
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Starting after super.onLayout lets the animator work once the children have their sizes.
        this.progressAnimator.start();
    }

    /**
     * Lets ProgressImageInitializer hand the animator the same cached foreground this class uses.
     */
    public static final ImageView progressForegroundOf(PercentProgressView view) {
        return (ImageView) view.progressForeground$delegate.getValue();
    }
}
