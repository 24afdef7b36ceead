/*
 * Abstract HandlerFragment that finds the first ViewPager in its created view and makes itself
 * that pager's page-change listener, with three pages kept offscreen.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public abstract class PagerFragment extends HandlerFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public PagerFragment() {
        new ArrayList<>(3);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.getSerializable("listFrag");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pager is looked up in the created view hierarchy.
        ViewPager viewPager = findPager(view);
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(this);
            // Three pages on each side of the current one stay attached rather than being
            // recreated when the user swipes back.
            viewPager.setOffscreenPageLimit(3);
        }
    }

    /**
     * Depth-first search: it returns the view itself if it is a ViewPager, else the first match
     * among its children in order, or null when there is none.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager pager = findPager(group.getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }
}
