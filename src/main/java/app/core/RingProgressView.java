/*
 * A progress view whose foreground image is styled by variant and sized by width percent. The base
 * class routes PRIMARY to a right-aligned image with one gradient pair and SECONDARY to another
 * pair, both recoloured through applyColors. applyValue cancels any running animation, then
 * animates or writes the width percent directly. onLayout starts the ProgressAnimator, which
 * reaches the same image through RingImageInitializer.
 */
package app.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.percentlayout.widget.PercentLayoutHelper;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class RingProgressView extends ProgressViewBase {
    public RingProgressView(Context context) {
        super(context);
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private final Lazy progressImage$delegate = LazyKt.lazy(new RingForegroundInitializer(this));

    @Override
    protected final void applyPrimaryStyle() {
        ImageView progressImage = getProgressImage();
        ViewGroup.LayoutParams layoutParams = progressImage != null ? progressImage.getLayoutParams() : null;

        // Params of any other type are dropped, so the alignment rule is skipped and only the
        // colours change.
        if (!(layoutParams instanceof RelativeLayout.LayoutParams)) {
            layoutParams = null;
        }

        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;

        if (relativeParams != null) {
            // Align to the parent's right edge
            relativeParams.addRule(11);
        }

        // Both arguments are colour resource ids: the first becomes the gradient's start colour
        // and the second its end.
        this.applyColors(2131100021, 2131100022);
    }

    @Override
    protected final void applySecondaryStyle() {
        this.applyColors(2131100053, 2131100052);
    }

    /**
     * mutate gives this view its own drawable state, so recolouring does not reach other drawables
     * sharing it. The image's drawable must be a GradientDrawable, and a missing image or drawable
     * skips the change.
     */
    private final void applyColors(int startColor, int endColor) {
        ImageView progressImage = getProgressImage();
        Drawable drawable = progressImage != null ? progressImage.getDrawable() : null;
        GradientDrawable gradientDrawable = drawable != null ? (GradientDrawable) drawable.mutate() : null;

        if (gradientDrawable != null) {
            int[] colors = new int[]{ContextCompat.getColor(this.getContext(), startColor), ContextCompat.getColor(this.getContext(), endColor)};
            gradientDrawable.setColors(colors);
        }
    }

    private final ProgressAnimator progressAnimator = new ProgressAnimator(new RingImageInitializer(this));

    private final ImageView getProgressImage() {
        return (ImageView) progressImage$delegate.getValue();
    }

    @Override
    public final void applyValue(float progress, OutputItem outputItem, boolean animateChange) {
        // The old animator is cancelled and forgotten so it cannot overwrite the width set below.
        if (progressAnimator.activeAnimator != null) {
            ValueAnimator it = progressAnimator.activeAnimator;

            if (it != null) {
                it.cancel();
            }

            progressAnimator.activeAnimator = null;
        }

        if (animateChange) {
            this.progressAnimator.animateProgress(progress);
        } else {
            ImageView progressImage = this.getProgressImage();
            ViewGroup.LayoutParams layoutParams = progressImage != null ? progressImage.getLayoutParams() : null;

            // Without percent-based params nothing is written and the width stays as it was.
            if (!(layoutParams instanceof PercentLayoutHelper.PercentLayoutParams)) {
                layoutParams = null;
            }

            PercentLayoutHelper.PercentLayoutParams percentParams = (PercentLayoutHelper.PercentLayoutParams) layoutParams;
            PercentLayoutHelper.PercentLayoutInfo layoutInfo = percentParams != null ? percentParams.getPercentLayoutInfo() : null;

            if (layoutInfo != null) {
                // The value is a fraction of the parent width, so 0.6 makes the image 60% wide.
                layoutInfo.widthPercent = progress;
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Starting after super.onLayout lets the animator work with measured sizes.
        this.progressAnimator.start();
    }

    public static final ImageView progressImageOf(RingProgressView view) {
        return (ImageView) view.progressImage$delegate.getValue();
    }
}
