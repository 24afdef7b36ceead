/*
 * ViewPager that can refuse scrolls in one horizontal direction and animates page changes with a
 * fixed-duration scroller. Both constructors install that scroller by reflection.
 * setScrollDirection chooses which movements scrollTo accepts, and the default BOTH accepts all of
 * them.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ScrollDirectionViewPager extends ViewPager {

    public ScrollDirectionViewPager(Context context) {
        super(context);
        replaceScroller();
    }

    public ScrollDirectionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        replaceScroller();
    }

    // Swaps the pager's private scroller for one with a fixed scroll duration.
    private void replaceScroller() {
        try {
            Field mScroller;
            // The scroller is a private ViewPager field, so it is replaced reflectively; any
            // failure leaves the stock scroller in place.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);

            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext(), 1000);

            mScroller.set(this, scroller);

        } catch (Exception e) {
        }
    }

    private ScrollDirection scrollDirection = ScrollDirection.BOTH;

    public void setScrollDirection(ScrollDirection scrollDirection) {
        this.scrollDirection = scrollDirection;
    }

    @Override
    public void scrollTo(int x, int y) {
        // RIGHT drops calls that would lower scrollX, and LEFT drops calls that would raise it.
        // For example, at scrollX 1080 under RIGHT, scrollTo(0, 0) is ignored while scrollTo(2160,
        // 0) proceeds.
        switch (scrollDirection) {
            case RIGHT:
                if (x < getScrollX()) return;
                break;
            case LEFT:
                if (x > getScrollX()) return;
                break;
        }
        super.scrollTo(x, y);
    }

    public enum ScrollDirection {
        BOTH,
        RIGHT,
        LEFT
    }

    public final class FixedSpeedScroller extends Scroller {
        private final int duration;

        public FixedSpeedScroller(Context context, int requestedDuration) {
            super(context, new DecelerateInterpolator());
            duration = 1000;
        }


        @Override
        public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Every scroll lasts 1000 ms, whatever duration the caller passes.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

    }
}
