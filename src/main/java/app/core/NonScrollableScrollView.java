/*
 * ScrollView that consumes and intercepts every touch without calling the parent implementation.
 * As a result, touches never scroll it and never reach its children, and its content moves only
 * through code.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public final class NonScrollableScrollView extends ScrollView {
    public NonScrollableScrollView(Context context) {
        super(context);
    }

    public NonScrollableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Returning true claims the event, but because super is skipped, no scrolling or fling
        // happens.
        return true;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting from the first event on keeps child views from receiving touches.
        return true;
    }
}
