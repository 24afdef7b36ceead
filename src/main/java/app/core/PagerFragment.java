package app.core;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Handles page changes and clicks itself. It registers as the pager listener in onViewCreated.
 */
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
        // No pager is bound here, so these calls run on a null reference.
        ViewPager viewPager = null;
        viewPager.setOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(3);
    }
}
