/*
 * Groups two ring progress views and two star rating views in a LinearLayout and gives each one a
 * progress style the first time it is used. Each of the four public Lazy fields wraps a finder
 * object. The finder looks its child up by id, sets PRIMARY on the first pair and SECONDARY on the
 * second, and returns the child. Nothing is looked up in the constructors, so the children only
 * need to exist, for example after inflation, by the time a Lazy is first read.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class RatingSummaryLayout extends LinearLayout {
    /**
     * Read with getValue(); the first read runs the matching finder and keeps its result, null
     * included, for every later read, so reading before the children are attached fixes the field
     * at null.
     */
    public final Lazy value1;
    public final Lazy value2;
    public final Lazy rating1;
    public final Lazy rating2;

    /**
     * All four finders share this pattern: findViewById on the owning layout, set the style only
     * when a view was found, and return whatever was found.
     */
    final class Value1Finder extends Lambda<RingProgressView> implements Function0<RingProgressView> {
        final RatingSummaryLayout summaryLayout;

        Value1Finder(RatingSummaryLayout layout) {
            super(0);
            this.summaryLayout = layout;
        }

        @Override
        public final RingProgressView invoke() {
            RingProgressView progressView = (RingProgressView) this.summaryLayout.findViewById(R.id.value1);
            if (progressView != null) {
                progressView.setProgressType(ProgressVariant.PRIMARY);
            }

            return progressView;
        }
    }


    final class Value2Finder extends Lambda<RingProgressView> implements Function0<RingProgressView> {
        final RatingSummaryLayout summaryLayout;

        Value2Finder(RatingSummaryLayout layout) {
            super(0);
            this.summaryLayout = layout;
        }

        @Override
        public final RingProgressView invoke() {
            RingProgressView progressView = (RingProgressView) this.summaryLayout.findViewById(R.id.value2);
            if (progressView != null) {
                progressView.setProgressType(ProgressVariant.SECONDARY);
            }

            return progressView;
        }
    }


    final class Rating1Finder extends Lambda<StarRatingView> implements Function0<StarRatingView> {
        final RatingSummaryLayout summaryLayout;

        Rating1Finder(RatingSummaryLayout layout) {
            super(0);
            this.summaryLayout = layout;
        }

        @Override
        public final StarRatingView invoke() {
            StarRatingView ratingView = (StarRatingView) this.summaryLayout.findViewById(R.id.rating1);
            if (ratingView != null) {
                ratingView.setProgressType(ProgressVariant.PRIMARY);
            }

            return ratingView;
        }
    }


    final class Rating2Finder extends Lambda<StarRatingView> implements Function0<StarRatingView> {
        final RatingSummaryLayout summaryLayout;

        Rating2Finder(RatingSummaryLayout layout) {
            super(0);
            this.summaryLayout = layout;
        }

        @Override
        public final StarRatingView invoke() {
            StarRatingView ratingView = (StarRatingView) this.summaryLayout.findViewById(R.id.rating2);
            if (ratingView != null) {
                ratingView.setProgressType(ProgressVariant.SECONDARY);
            }

            return ratingView;
        }
    }


    /**
     * StarRatingView reads this through getProgressType: from API 24 PRIMARY and SECONDARY pick
     * their own star drawables while DEFAULT gets the generic ones, and PRIMARY gets light grey
     * for tints and empty stars where every other type gets dark grey.
     */
    public static enum ProgressVariant {
        DEFAULT,
        PRIMARY,
        SECONDARY;

        private ProgressVariant() {
        }
    }


    /**
     * All three constructors follow the standard Android view signatures and build the same four
     * lazies; only the superclass call differs.
     */
    public RatingSummaryLayout(Context context) {
        super(context);
        // null lock and mask 2: the lazy's default lock is used
        this.value1 = LazyKt.lazy((Function0) new RatingSummaryLayout.Value1Finder(this));
        this.value2 = LazyKt.lazy((Function0) new RatingSummaryLayout.Value2Finder(this));
        this.rating1 = LazyKt.lazy((Function0) new RatingSummaryLayout.Rating1Finder(this));
        this.rating2 = LazyKt.lazy((Function0) new RatingSummaryLayout.Rating2Finder(this));
    }

    public RatingSummaryLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.value1 = LazyKt.lazy((Function0) new RatingSummaryLayout.Value1Finder(this));
        this.value2 = LazyKt.lazy((Function0) new RatingSummaryLayout.Value2Finder(this));
        this.rating1 = LazyKt.lazy((Function0) new RatingSummaryLayout.Rating1Finder(this));
        this.rating2 = LazyKt.lazy((Function0) new RatingSummaryLayout.Rating2Finder(this));
    }

    public RatingSummaryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        this.value1 = LazyKt.lazy((Function0) new RatingSummaryLayout.Value1Finder(this));
        this.value2 = LazyKt.lazy((Function0) new RatingSummaryLayout.Value2Finder(this));
        this.rating1 = LazyKt.lazy((Function0) new RatingSummaryLayout.Rating1Finder(this));
        this.rating2 = LazyKt.lazy((Function0) new RatingSummaryLayout.Rating2Finder(this));
    }
}
