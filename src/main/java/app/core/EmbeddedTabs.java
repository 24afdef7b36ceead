/*
 * Draws a horizontal tab strip on a rounded background, with a sliding indicator view drawn
 * beneath the tab labels. Tabs come either from a BadViewPager adapter's page titles or from a
 * list of strings; refreshTabs rebuilds the row from whichever is set and prefers the pager. In
 * pager mode, page scroll and selection events move the indicator, and a tab click switches the
 * page and then calls selectTab. The indicator starts with zero width and takes the width of the
 * first laid-out tab that scrollToTab watches; it is not resized after that.
 */
package app.core;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.creatis_prod.bad.R;

import java.util.List;

public class EmbeddedTabs extends FrameLayout {

    private OnTabSelectedListener listener;

    /**
     * The two tab sources. refreshTabs reads the pager when it is non-null and falls back to
     * tabTitles otherwise.
     */
    private BadViewPager pager;
    /**
     * Besides feeding refreshTabs, a non-null list is what lets selectTab notify the listener and
     * move the indicator.
     */
    private List<String> tabTitles;
    /**
     * Field initializers run after the FrameLayout super constructor, so getContext() is already
     * available here.
     */
    private final LinearLayout tabsHolder = new LinearLayout(getContext());
    private final View indicator = new View(getContext());

    public EmbeddedTabs(@NonNull Context context) {
        super(context);
        initView();
    }

    public EmbeddedTabs(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmbeddedTabs(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void setListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Storing the list also switches on listener callbacks and indicator moves in selectTab.
     */
    public final void setupTabsManually(@NonNull List<String> tabs) {
        tabTitles = tabs;
        refreshTabs();
    }

    /**
     * A null pager leaves only tabTitles as a source. Each call with a pager adds one more page
     * change listener, and none is ever removed.
     */
    public final void setupWithViewPager(BadViewPager pager) {
        this.pager = pager;
        refreshTabs();

        if (pager != null) {
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Moves the indicator in step with a swipe. The tab's X is relative to
                    // tabsHolder, so the padding set in initView is added back. For example, tab 0
                    // at X 0, offset 0.5, indicator width 200 and padding 16 give X = 0 + 100 + 16
                    // = 116.
                    indicator.setX(tabsHolder.getChildAt(position).getX() + positionOffset * indicator.getMeasuredWidth() + getResources().getDimensionPixelSize(2131165451));
                }

                @Override
                public void onPageSelected(int position) {
                    selectTab(position, true);
                    // A duration of 0 makes the indicator jump straight to the new tab.
                    animateIndicator(tabsHolder.getChildAt(position).getX());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Getting visible again re-runs the width sizing for the selected tab. With none selected,
        // -1 is passed, getChildAt returns null and nothing happens.
        if (visibility == View.VISIBLE) {
            int selected = -1;
            for (int i = 0, count = tabsHolder.getChildCount(); i < count; i++) {
                if (tabsHolder.getChildAt(i).isSelected()) {
                    selected = i;
                    break;
                }
            }

            scrollToTab(selected);
        }
    }

    private void initView() {
        // The same dimension is added to the indicator's X later, because tab positions don't
        // include this padding.
        int padding = getResources().getDimensionPixelSize(2131165451);
        setPadding(padding, padding, padding, padding);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(getResources().getDimension(2131165383));
        }
        setBackgroundResource(R.drawable.re_shape_embedded_tabs_holder);
        indicator.setBackgroundResource(R.drawable.re_shape_embedded_tab_selected);
        // The indicator is added before tabsHolder, so the FrameLayout draws it under the labels.
        // Its width stays 0 until scrollToTab sets it.
        addView(indicator, new LayoutParams(0, getResources().getDimensionPixelSize(2131165450)));

        tabsHolder.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsHolder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void refreshTabs() {
        tabsHolder.removeAllViews();

        if (pager != null) {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null) {
                for (int i = 0, count = adapter.getCount(); i < count; i++) {
                    addTab(adapter.getPageTitle(i), i);
                }
            }
        } else if (tabTitles != null) {
            for (int i = 0; i < tabTitles.size(); i++) {
                addTab(tabTitles.get(i), i);
            }
        }

        int selected = -1;
        for (int i = 0, count = tabsHolder.getChildCount(); i < count; i++) {
            if (tabsHolder.getChildAt(i).isSelected()) {
                selected = i;
                break;
            }
        }

        // In manual mode no tab starts selected, so tab 0 is used to size the indicator.
        scrollToTab(selected == -1 ? 0 : selected);
    }

    private void addTab(CharSequence title, int position) {
        TextView tab = (TextView) LayoutInflater.from(tabsHolder.getContext())
                .inflate(R.layout.re_element_embedded_tab, tabsHolder, false);

        if (tab != null) {
            tab.setText(title);
        }

        if (tab != null) {
            // Only pager mode preselects a tab, the one matching the pager's current item.
            tab.setSelected(pager != null && position == pager.getCurrentItem());
        }

        if (tab != null) {
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pager != null) {
                        // Changing the page in pager mode also fires onPageSelected, which selects
                        // this tab as well.
                        pager.setCurrentItem(position);
                    }
                    selectTab(position, true);
                }
            });
        }
        tabsHolder.addView(tab);
    }

    /**
     * Marks exactly the tab at position as selected and clears the rest. An out-of-range position
     * therefore leaves every tab unselected.
     */
    public final void selectTab(int position, boolean notify) {
        for (int i = 0, count = tabsHolder.getChildCount(); i < count; i++) {
            tabsHolder.getChildAt(i).setSelected(i == position);
        }

        if (tabTitles != null) {
            if (notify && listener != null) {
                listener.onTabSelected(position);
            }

            // A tab other than the first sitting at X 0 has not been laid out yet. Instead of
            // sliding the indicator to 0, the code only waits for layout to size it.
            if (tabsHolder.getChildAt(position) != null &&
                    tabsHolder.getChildAt(position).getX() == 0 && position != 0) {
                scrollToTab(position);
            } else if (tabsHolder.getChildAt(position) == null ||
                    tabsHolder.getChildAt(position).getX() != 0 || position == 0) {
                // A laid-out tab, or the first one, gets a 50 ms slide.
                animateIndicatorTo(tabsHolder.getChildAt(position).getX(), 50);
            }
        }
    }

    // Once the tab has been laid out, gives the indicator the tab's width if it has none yet.
    private void scrollToTab(int position) {
        View tab = tabsHolder.getChildAt(position);
        if (tab != null) {
            ViewTreeObserver vto = tab.getViewTreeObserver();
            if (vto != null) {
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The observer captured earlier may be dead if the tab was re-attached.
                        // Falling back to the tab's current observer still removes the listener,
                        // so it runs only once.
                        ViewTreeObserver observer = vto.isAlive() ? vto : tab.getViewTreeObserver();
                        if (observer != null) {
                            observer.removeOnGlobalLayoutListener(this);
                        }

                        if (indicator.getWidth() == 0) {
                            indicator.getLayoutParams().width = tab.getMeasuredWidth();
                            indicator.requestLayout();
                        }
                    }
                });
            }
        }
    }

    private void animateIndicatorTo(float to, long duration) {
        // The animation starts from the indicator's current X and adds the container padding to
        // the tab-relative target.
        ObjectAnimator animator = ObjectAnimator.ofFloat(indicator, "x", indicator.getX(), to + getResources().getDimensionPixelSize(2131165451));
        animator.setDuration(duration);
        animator.start();
    }

    private void animateIndicator(float to) {
        animateIndicatorTo(to, 0);
    }

    /**
     * Receives the index of the tab chosen through selectTab with notify set.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
