/*
 * Base tabs activity that, once created, listens for page changes and records the hash of the
 * newly visible tab's fragment as the visible screen. The extra constructor fills defaults from a
 * bit mask: bit 1 drops the title provider and bit 2 uses the standard tabs layout, so the
 * no-argument constructor, passing 3, takes both defaults.
 */
package app.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.creatis_prod.bad.R;
import com.ei.controls.activities.ReTabsFragmentActivity;
import kotlin.jvm.functions.Function1;

public abstract class TabsActivity extends ReTabsFragmentActivity {
    // Notifies a tab's fragment when it is selected, if it was kept alive by the offscreen page limit
    private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        // Starts at 0, the first page, and is updated on every selection, including skipped ones.
        private int lastPosition;

        @Override
        public final void onPageSelected(int position) {
            int abs = Math.abs(this.lastPosition - position);
            ViewPager viewPager = TabsActivity.this.getViewPager();
            // Only jumps within the offscreen page limit are reported. With limit 1 and last
            // position 0, selecting page 1 gives distance 1 and updates the hash, while selecting
            // page 3 gives distance 3 and is skipped. Without a view pager the limit counts as 0.
            if (abs <= (viewPager != null ? viewPager.getOffscreenPageLimit() : 0)) {
                ViewPager currentPager = TabsActivity.this.getViewPager();
                Fragment fragment = null;
                TabPagerAdapter adapter = (TabPagerAdapter) (currentPager != null ? currentPager.getAdapter() : null);
                if (adapter != null) {
                    fragment = adapter.findFragmentAt(position);
                }
                if (fragment != null) {
                    AppContext.setVisibleScreenHash(String.valueOf(fragment.hashCode()));
                }
            }
            this.lastPosition = position;
        }
    };

    protected ViewPager.SimpleOnPageChangeListener getPageChangeListener() {
        return this.pageChangeListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager viewPager = this.getViewPager();
        if (viewPager != null) {
            viewPager.addOnPageChangeListener((ViewPager.OnPageChangeListener) getPageChangeListener());
        }
    }

    public TabsActivity(Function1<? super ReTabsFragmentActivity, ? extends CharSequence> titleProvider, int layoutId) {
        super(layoutId, titleProvider);
    }

    public TabsActivity(Function1 titleProvider, int layoutId, int mask) {
        this((mask & 1) != 0 ? null : titleProvider, (mask & 2) != 0 ? R.layout.re_activity_layout_tabs : layoutId);
    }

    public TabsActivity() {
        this(null, 0, 3);
    }
}
