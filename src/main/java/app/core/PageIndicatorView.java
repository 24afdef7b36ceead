/*
 * Draws one filled circle per page and keeps the selected one in step with an attached ViewPager.
 * The constructor fills the shared config from the XML attributes; setViewPager moves the
 * page-change listener and sets the first selection; onPageSelected moves it on later. Measuring
 * and drawing both take the count from getCount and the size from the radius and spacing, so the
 * two always agree on the row's width.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots under a ViewPager, one per page, the current page in the selected colour. The
 * settings come from the IndicatorView attributes (ReportSender2.readAttributes).
 */
public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {
    private final IndicatorConfig config = new IndicatorConfig();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ReportSender2(config).readAttributes(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        // The previous pager's listener is removed first, so a view moved to a new pager does not
        // also follow the old one.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        // A null pager only detaches, and the selection keeps its last value.
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            config.selectedPosition = pager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    /**
     * Without a pager or adapter the count configured in the attributes is used instead.
     */
    private int getCount() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : config.count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // The width counts each dot's diameter plus a gap between neighbours, for example 3 dots
        // of radius 5 with spacing 4 give 30 + 8 = 38; no pages give zero width, but the height
        // stays one diameter plus padding.
        int width = count > 0 ? count * 2 * config.radius + (count - 1) * config.spacing : 0;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(2 * config.radius + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        // With autoVisibility a single page shows no dot.
        if (config.autoVisibility && count <= 1) {
            return;
        }
        int width = count * 2 * config.radius + (count - 1) * config.spacing;
        // The row is centred in the view, and x begins at the centre of the first dot.
        float x = (getWidth() - width) / 2f + config.radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == config.selectedPosition ? config.selectedColor : config.unselectedColor);
            canvas.drawCircle(x, y, config.radius, paint);
            x += 2 * config.radius + config.spacing;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The previous selection is kept before it is overwritten.
        config.lastPosition = config.selectedPosition;
        config.selectedPosition = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
