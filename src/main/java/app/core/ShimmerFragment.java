package app.core;

import com.creatis_prod.bad.R;

/**
 * Widget fragment showing the content loading shimmer layout.
 */
public final class ShimmerFragment extends ItemWidgetFragment {
    /**
     * WidgetPagerAdapter uses this placeholder for every page position.
     */
    private static final int DEFAULT_LAYOUT_ID = R.layout.re_element_widget_content_shimmer;

    @Override
    public final int getLayoutResId() {
        return DEFAULT_LAYOUT_ID;
    }

}
