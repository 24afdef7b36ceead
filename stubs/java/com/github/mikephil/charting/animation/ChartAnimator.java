package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

/**
 * Stand-in for MPAndroidChart's ChartAnimator (not served by any registry): runs the x and y
 * phases (0..1) that renderers multiply into what they draw, redrawing the chart on each step.
 */
public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener mListener;
    private float mPhaseX = 1f;
    private float mPhaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        mListener = listener;
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        mPhaseY = 0f;
        start(durationMillis, easing, animation -> mPhaseY = (float) animation.getAnimatedValue());
    }

    /**
     * Unlike MPAndroidChart, which hooks the redraw listener only to the longer animator, this
     * stub hooks it to both, so either one's steps redraw.
     */
    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingFunction easingX, Easing.EasingFunction easingY) {
        mPhaseX = 0f;
        mPhaseY = 0f;
        start(durationMillisX, easingX, animation -> mPhaseX = (float) animation.getAnimatedValue());
        start(durationMillisY, easingY, animation -> mPhaseY = (float) animation.getAnimatedValue());
    }

    private void start(int durationMillis, Easing.EasingFunction easing, ValueAnimator.AnimatorUpdateListener phase) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(phase);
        animator.addUpdateListener(mListener);
        animator.start();
    }
}
