/*
 * Shows a rating as five star images, each full, half or empty, and can animate them one after
 * another. One of the two style hooks fills orderedStars from the five lazily found star views, in
 * reverse for the primary style. applyValue then walks that list to set each drawable. When
 * animation is wanted, applyValue starts the first star at once if the view has been laid out, and
 * otherwise parks it in pendingAnimation for onLayout to start; StarAnimationCallback carries the
 * start along the list.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.creatis_prod.bad.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.core.RatingSummaryLayout.ProgressVariant;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.LazyKt;

public final class StarRatingView extends ProgressViewBase {
    /**
     * Each star field finds its child by id on the first getValue() and keeps the result, so the
     * children must be present before a style hook runs.
     */
    private final Lazy star1;
    private final Lazy star2;
    private final Lazy star3;
    private final Lazy star4;
    private final Lazy star5;
    /**
     * Order in which applyValue fills the stars; index 0 is filled first and is the one animated
     * first. It starts empty and the style hooks append to it.
     */
    private ArrayList<ImageView> orderedStars = new ArrayList<>();
    /**
     * Cleared just before it is started, so a parked animation starts only once.
     */
    private AnimatedVectorDrawable pendingAnimation;
    /**
     * Set on the first onLayout and never reset.
     */
    private boolean laidOut;

    /**
     * These static accessors let StarAnimationCallback and the local runnable in onLayout read the
     * private fields.
     */
    public static final ArrayList getOrderedStars(StarRatingView view) {
        return view.orderedStars;
    }

    public static final AnimatedVectorDrawable getPendingAnimation(StarRatingView view) {
        return view.pendingAnimation;
    }

    /**
     * The star finders only look the child up by id; unlike the finders in RatingSummaryLayout,
     * they set no style.
     */
    static final class Star1Finder extends Lambda<ImageView> implements Function0<ImageView> {
        final StarRatingView starRatingView;

        Star1Finder(StarRatingView starRatingView) {
            super(0);
            this.starRatingView = starRatingView;
        }

        @Override
        public final ImageView invoke() {
            return (ImageView) this.starRatingView.findViewById(R.id.star1);
        }
    }

    static final class Star2Finder extends Lambda<ImageView> implements Function0<ImageView> {
        final StarRatingView starRatingView;

        Star2Finder(StarRatingView starRatingView) {
            super(0);
            this.starRatingView = starRatingView;
        }

        @Override
        public final ImageView invoke() {
            return (ImageView) this.starRatingView.findViewById(R.id.star2);
        }
    }

    static final class Star3Finder extends Lambda<ImageView> implements Function0<ImageView> {
        final StarRatingView starRatingView;

        Star3Finder(StarRatingView starRatingView) {
            super(0);
            this.starRatingView = starRatingView;
        }

        @Override
        public final ImageView invoke() {
            return (ImageView) this.starRatingView.findViewById(R.id.star3);
        }
    }

    static final class Star4Finder extends Lambda<ImageView> implements Function0<ImageView> {
        final StarRatingView starRatingView;

        Star4Finder(StarRatingView starRatingView) {
            super(0);
            this.starRatingView = starRatingView;
        }

        @Override
        public final ImageView invoke() {
            return (ImageView) this.starRatingView.findViewById(R.id.star4);
        }
    }

    static final class Star5Finder extends Lambda<ImageView> implements Function0<ImageView> {
        final StarRatingView starRatingView;

        Star5Finder(StarRatingView starRatingView) {
            super(0);
            this.starRatingView = starRatingView;
        }

        @Override
        public final ImageView invoke() {
            return (ImageView) this.starRatingView.findViewById(R.id.star5);
        }
    }

    /**
     * Tints only below API 24: from Lollipop it sets an image tint list, before Lollipop a
     * SRC_ATOP color filter, light grey for PRIMARY and dark grey for any other type. On API 24
     * and up the loop changes nothing, and colour comes from the drawables and empty-star tint
     * chosen in applyValue.
     */
    private final void tintStars() {
        for (ImageView view : this.orderedStars) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                int color = R.color.grey_light2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (getProgressType() != ProgressVariant.PRIMARY) {
                        color = R.color.grey_dark2;
                    }
                    view.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this.getContext(), color)));
                } else {
                    if (getProgressType() != ProgressVariant.PRIMARY) {
                        color = R.color.grey_dark2;
                    }
                    view.setColorFilter(ContextCompat.getColor(this.getContext(), color), PorterDuff.Mode.SRC_ATOP);
                }
            }
        }
    }

    @Override
    protected final void applyPrimaryStyle() {
        // Lists the stars from star5 down to star1, so applyValue fills star5 first.
        List stars = ArraysKt.asList(new ImageView[]{(ImageView) this.star5.getValue(), (ImageView) this.star4.getValue(), (ImageView) this.star3.getValue(), (ImageView) this.star2.getValue(), (ImageView) this.star1.getValue()});
        Collection destination = this.orderedStars;
        CollectionsKt.toCollection((Iterable) stars, destination);
        this.tintStars();
        // Right gravity packs the stars to the right, and scaleX -1 mirrors each image, so a half
        // star shows its filled half on the opposite side.
        this.setGravity(Gravity.RIGHT);
        for (ImageView view : this.orderedStars) {
            view.setScaleX(-1.0f);
        }
    }

    @Override
    protected final void applySecondaryStyle() {
        // Natural order: star1 is filled first, with no mirroring and no change of gravity.
        List stars = ArraysKt.asList(new ImageView[]{(ImageView) this.star1.getValue(), (ImageView) this.star2.getValue(), (ImageView) this.star3.getValue(), (ImageView) this.star4.getValue(), (ImageView) this.star5.getValue()});
        Collection destination = this.orderedStars;
        CollectionsKt.toCollection((Iterable) stars, destination);
        this.tintStars();
    }

    /**
     * The constructors match the standard Android view signatures and only create the lazies; no
     * view is looked up yet.
     */
    public StarRatingView(Context context) {
        super(context);
        // null lock and mask 2: the lazy's default lock is used
        this.star1 = LazyKt.lazy((Function0) new Star1Finder(this));
        this.star2 = LazyKt.lazy((Function0) new Star2Finder(this));
        this.star3 = LazyKt.lazy((Function0) new Star3Finder(this));
        this.star4 = LazyKt.lazy((Function0) new Star4Finder(this));
        this.star5 = LazyKt.lazy((Function0) new Star5Finder(this));
    }

    public StarRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.star1 = LazyKt.lazy((Function0) new Star1Finder(this));
        this.star2 = LazyKt.lazy((Function0) new Star2Finder(this));
        this.star3 = LazyKt.lazy((Function0) new Star3Finder(this));
        this.star4 = LazyKt.lazy((Function0) new Star4Finder(this));
        this.star5 = LazyKt.lazy((Function0) new Star5Finder(this));
    }

    public StarRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.star1 = LazyKt.lazy((Function0) new Star1Finder(this));
        this.star2 = LazyKt.lazy((Function0) new Star2Finder(this));
        this.star3 = LazyKt.lazy((Function0) new Star3Finder(this));
        this.star4 = LazyKt.lazy((Function0) new Star4Finder(this));
        this.star5 = LazyKt.lazy((Function0) new Star5Finder(this));
    }

    @Override
    public final void applyValue(float value, OutputItem output, boolean isVisible) {
        this.setVisibility(View.VISIBLE);
        boolean animationAvailable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        // Scales value to half-star steps: star n, counting from 1, is full when cValue is at
        // least 2n, half when cValue equals 2n-1, and empty otherwise. Example: 0.7 gives cValue
        // 7, so stars 1 to 3 are full, star 4 is half and star 5 is empty; 1.0 fills all five and
        // 0 leaves all empty.
        int cValue = Math.round(value * 10.0F);
        int starCount = orderedStars.size();
        if (starCount > 0) {
            int next = 1;
            do {
                // i is the 1-based star number and is doubled below into that star's full
                // threshold.
                int i = next++;
                ImageView imageView = this.orderedStars.get(i - 1);
                i *= 2;
                if (cValue >= i) {
                    // From API 24, PRIMARY and SECONDARY get their own drawables; DEFAULT and
                    // older APIs get the generic star, with a separate resource before Lollipop.
                    int drawableStar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? (this.getProgressType() == ProgressVariant.PRIMARY ? R.drawable.ic_star_fill_center_primary : (this.getProgressType() == ProgressVariant.SECONDARY ? R.drawable.ic_star_fill_center_secondary : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.re_ic_star : R.drawable.ic_star))) : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.re_ic_star : R.drawable.ic_star);
                    Context applicationContext = App.instance;
                    Drawable star = ContextCompat.getDrawable(applicationContext, drawableStar);
                    imageView.setImageDrawable(star);
                } else {
                    if (cValue == i - 1) {
                        int drawableStar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? (this.getProgressType() == ProgressVariant.PRIMARY ? R.drawable.ic_star_fill_half_primary : (this.getProgressType() == ProgressVariant.SECONDARY ? R.drawable.ic_star_fill_half_secondary : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.re_ic_star_half : R.drawable.ic_star_half))) : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.re_ic_star_half : R.drawable.ic_star_half);
                        Context applicationContext = App.instance;
                        Drawable star = ContextCompat.getDrawable(applicationContext, drawableStar);
                        imageView.setImageDrawable(star);

                    } else {
                        int drawableStar = R.drawable.re_ic_star_border;
                        Context applicationContext = App.instance;
                        Drawable star = ContextCompat.getDrawable(applicationContext, drawableStar);
                        if (star != null) {
                            // Empty stars are faded to alpha 110 out of 255 and, from API 24,
                            // tinted light grey for PRIMARY or dark grey otherwise; a null
                            // drawable leaves the image cleared.
                            star.setAlpha(110);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                int colorStarEmptyStarTint = this.getProgressType() == ProgressVariant.PRIMARY ? R.color.grey_light2 : R.color.grey_dark2;
                                DrawableCompat.setTint(star, ContextCompat.getColor(this.getContext(), colorStarEmptyStarTint));
                            }
                        }
                        imageView.setImageDrawable(star);
                    }

                }
            } while (next <= starCount);
        }

        // Animation needs API 23 because Animatable2 callbacks can only be registered from there;
        // the non-short-circuit & gives the same result as && here.
        if (isVisible & animationAvailable) {
            // A style hook must have filled orderedStars before a visible call, since the first
            // star is read without a size check.
            ImageView firstStar = this.orderedStars.get(0);
            Drawable starDrawable = firstStar.getDrawable();
            AnimatedVectorDrawable animation = (starDrawable instanceof AnimatedVectorDrawable ? (AnimatedVectorDrawable) starDrawable : null);
            if (animation != null) {
                // Only the first star is started here; the callback with index 1 starts the second
                // star when this one starts, and so on through the list. If the first star's
                // drawable isn't animated, nothing animates.
                animation.registerAnimationCallback((Animatable2.AnimationCallback) (new StarAnimationCallback(this, 1)));
            }

            if (animation != null) {
                // Before the first layout the animation is kept and started from onLayout
                if (this.laidOut) {
                    animation.start();
                } else {
                    this.pendingAnimation = animation;
                }
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Every layout pass schedules the pending start again; since startPendingAnimation clears
        // the field before starting, the animation runs at most once and later runs find null and
        // do nothing.
        this.laidOut = true;
        final class StartPendingAnimation extends Lambda implements Function0 {
            StartPendingAnimation() {
                super(0);
            }

            @Override
            public final Object invoke() {
                startPendingAnimation();
                return Unit.INSTANCE;
            }

            public final void startPendingAnimation() {
                AnimatedVectorDrawable animation = StarRatingView.getPendingAnimation(StarRatingView.this);
                if (animation != null) {
                    StarRatingView.this.pendingAnimation = null;
                    animation.start();
                }
            }
        }
        // Runs the start through MainThread with a delay argument of 200 instead of inside the
        // layout pass.
        MainThread.runDelayedWithDefaults((Function0) new StartPendingAnimation(), 200L, null, true, 4);
    }

    /**
     * Registers a callback that starts the star at the given index once this drawable starts, and
     * returns the drawable so the caller can start it; a drawable that isn't an
     * AnimatedVectorDrawable gives null and no callback is registered.
     */
    public static final AnimatedVectorDrawable attachStarAnimation(final StarRatingView view, Drawable drawable, int index) {
        AnimatedVectorDrawable animVector = drawable instanceof AnimatedVectorDrawable ? (AnimatedVectorDrawable) drawable : null;
        if (animVector != null) {
            animVector.registerAnimationCallback((Animatable2.AnimationCallback) (new StarAnimationCallback(view, index)));
        }
        return animVector;
    }
}
