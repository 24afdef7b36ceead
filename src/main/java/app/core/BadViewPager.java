/*
 * A ViewPager configured by two styled attributes. One can turn off swiping, and in that case a
 * fade page transformer is installed. The other makes the pager's height wrap its tallest child.
 * Touch events reach the standard pager only when paging is enabled and the pager is not both at
 * item zero and empty. When wrapping is on, measuring first measures every child with an unbounded
 * height, then fixes the pager's height to the largest result.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.creatis_prod.bad.R;

public final class BadViewPager extends ViewPager {

    /**
     * Read once at construction. When false, touches are neither handled nor intercepted, so the
     * user cannot swipe between pages.
     */
    private final boolean pagingEnabled;
    private final boolean wrapContentHeight;

    public BadViewPager(Context context) {
        this(context, (AttributeSet)null);
    }

    public BadViewPager(Context context, AttributeSet attr) {
        super(context, attr);
        TypedArray attributes = context.obtainStyledAttributes(attr, R.styleable.BadViewPager);
        // Both flags are read by index 0 and 1 of the styleable array. The defaults are paging on
        // and no height wrapping.
        this.pagingEnabled = attributes.getBoolean(0, true);
        this.wrapContentHeight = attributes.getBoolean(1, false);
        if (!this.pagingEnabled) {
            this.setPageTransformer(false, (PageTransformer)(new FadePageTransformer()));
        }

        // The TypedArray has to be recycled after its values are read, and it must not be used
        // afterwards.
        attributes.recycle();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returns false, so the event is not consumed, when paging is off, or when the current
        // item is 0 and there are no children.
        return this.pagingEnabled && (this.getCurrentItem() != 0 || this.getChildCount() != 0) ? super.onTouchEvent(event) : false;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = false;
        if (this.pagingEnabled) {
            // An IllegalArgumentException from the parent's interception is swallowed and treated
            // as not intercepting.
            try {
                if (this.getCurrentItem() != 0 || this.getChildCount() != 0) {
                    intercepted = super.onInterceptTouchEvent(event);
                }
            } catch (IllegalArgumentException ignored) {
            }
        }

        return intercepted;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.wrapContentHeight) {
            int maxHeight = 0;

            for(int i = 0; i < this.getChildCount(); ++i) {
                View child = this.getChildAt(i);
                // Each child is measured with the pager's width spec but an UNSPECIFIED height, so
                // it reports its natural height.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int height = child.getMeasuredHeight();
                if (height > maxHeight) {
                    maxHeight = height;
                }
            }

            int newHeight;
            // With no measured height, for example with no children, the incoming spec is kept.
            // Children of 120 and 300 give an EXACTLY spec of 300.
            if (maxHeight != 0) {
                newHeight = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
            } else {
                newHeight = heightMeasureSpec;
            }

            heightMeasureSpec = newHeight;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
