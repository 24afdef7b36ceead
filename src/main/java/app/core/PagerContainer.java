/*
 * Wraps a ViewPager, which must be its first child, so that touches anywhere in the container
 * drive the pager. Every constructor turns off child clipping so pages drawn outside the pager
 * stay visible. Touches are shifted toward the center before being dispatched to the pager, and
 * the container redraws on each scroll step while the pager is not idle.
 */
package app.core;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

	private boolean isScrolling = false;
	private Point center = new Point();
	private Point touchPoint = new Point();
	private ViewPager viewPager;

	public PagerContainer(Context context) {
		super(context);
		this.setClipChildren(false);
		this.setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public PagerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setClipChildren(false);
		this.setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setClipChildren(false);
		this.setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		try {
			// A missing first child, or one that is not a ViewPager, raises an exception here that
			// is rethrown as IllegalStateException.
			this.viewPager = (ViewPager) this.getChildAt(0);
			this.viewPager.setOnPageChangeListener(this);
		} catch (Exception e) {
			throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.center.x = w / 2;
		this.center.y = h / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The offset is taken from the down point, so the whole gesture shifts by one amount.
		// Example: in a 400 by 200 container the center is (200,100). A down at (350,120) shifts
		// by (-150,-20), so a later move at (300,120) arrives at (150,100).
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			this.touchPoint.x = (int) ev.getX();
			this.touchPoint.y = (int) ev.getY();
		}

		// Forward touches to the pager as if they started in its center
		ev.offsetLocation(this.center.x - this.touchPoint.x, this.center.y - this.touchPoint.y);

		return this.viewPager.dispatchTouchEvent(ev);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (this.isScrolling) {
			this.invalidate();
		}
	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		this.isScrolling = state != ViewPager.SCROLL_STATE_IDLE;
	}
}
