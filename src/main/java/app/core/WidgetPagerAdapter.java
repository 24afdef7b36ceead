/*
 * Pager adapter showing two shimmer placeholder pages. Each page is a new ShimmerFragment built by
 * ItemWidgetFragment's factory, with an item type chosen by position.
 */
package app.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class WidgetPagerAdapter extends FragmentStatePagerAdapter {
    private final int pageCount;

    public WidgetPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        this.pageCount = 2;
    }

    @Override
    public final Fragment getItem(int position) {
        ItemWidgetFragment.ItemType itemType;
        // Position 0 maps to LEFT and 1 to RIGHT; any other position falls back to CENTER.
        if (position == 0) {
            itemType = ItemWidgetFragment.ItemType.LEFT;
        } else if (position == 1) {
            itemType = ItemWidgetFragment.ItemType.RIGHT;
        } else {
            itemType = ItemWidgetFragment.ItemType.CENTER;
        }
        ItemWidgetFragment.Companion companion = ItemWidgetFragment.Companion;
        // FragmentStatePagerAdapter may destroy pages and call getItem again, so each call returns
        // a new fragment.
        return ItemWidgetFragment.Companion.newInstance(ShimmerFragment.class, itemType, null);
    }

    @Override
    public final int getCount() {
        return 2;
    }
}
