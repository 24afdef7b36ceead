/*
 * Lottie animation view that can start playing whenever it is made visible. The switch comes from
 * the first AutoPlayLottieView attribute (default false) in the XML constructors, or from the
 * setter; the context-only constructor leaves it off until the setter is called.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

public final class AutoPlayLottieView extends LottieAnimationView implements AutoPlayView {
    private boolean autoPlayOnVisibilityChange;

    public AutoPlayLottieView(Context context) {
        super(context);
    }

    public AutoPlayLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(attrs);
    }

    public AutoPlayLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.readAttributes(attrs);
    }

    public final void setAutoPlayOnVisibilityChange(boolean autoPlayOnVisibilityChange) {
        this.autoPlayOnVisibilityChange = autoPlayOnVisibilityChange;
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = this.getContext().obtainStyledAttributes(attrs, R.styleable.AutoPlayLottieView, 0, 0);
        this.autoPlayOnVisibilityChange = array.getBoolean(0, false);
        // Recycling must come after the value has been read from the array.
        array.recycle();
    }

    @Override
    public final void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Plays on every call with VISIBLE, even when already visible; INVISIBLE and GONE never
        // stop playback here.
        if (visibility == View.VISIBLE && this.autoPlayOnVisibilityChange) {
            this.playAnimation();
        }

    }
}
