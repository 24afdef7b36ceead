package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/** Stand-in for MPAndroidChart's Easing (not served by any registry): the easing curves this app animates with. */
public final class Easing {
    /** A curve from animation progress (0..1) to phase (0..1). */
    public interface EasingFunction extends TimeInterpolator {
    }

    public static final EasingFunction EaseInCubic = t -> t * t * t;

    public static final EasingFunction EaseInOutExpo = t -> {
        if (t <= 0f) {
            return 0f;
        }
        if (t >= 1f) {
            return 1f;
        }
        return t < 0.5f
                ? (float) (Math.pow(2, 20 * t - 10) / 2)
                : (float) (1 - Math.pow(2, -20 * t + 10) / 2);
    };

    private Easing() {
    }
}
