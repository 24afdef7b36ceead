/*
 * List screen with one entry per tab from FeatureFlags, each shown in a PromoBannerCell.
 */
package app.core;

import com.creatis_prod.bad.R;

import java.util.ArrayList;
import java.util.Collection;
import kotlin.jvm.internal.Intrinsics;

@ScreenConfig(descriptionRes = R.string.home_main_desc, iconRes = R.string.icon_home_main, titleRes = R.string.s_home_main)
public final class ScreenListFragment extends WrappedListFragment {
    @Override
    public final void onViewInflated() {
        Iterable<FeatureEntry> tabs = FeatureFlags.TabBarCompanion.getTabs();
        int size = ((Collection) tabs).size();
        Collection<ItemWrapper> items = new ArrayList<>(size);
        // Every entry uses the same holder type, and createHolder ignores the type and always
        // builds a PromoBannerCell.
        for (FeatureEntry entry : tabs) {
            items.add(new ItemWrapper(-5501, entry, true));
        }
        setItems(new ArrayList<ItemWrapper>(items), true);
    }

    @Override
    public final BindableItemView createHolder(int holderType) {
        return new PromoBannerCell(getContext());
    }

    @Override
    public final void bindViewHolder(Object data, ItemViewHolder itemViewHolder, ItemWrapper item) {
        Intrinsics.checkParameterIsNotNull(itemViewHolder, "viewHolder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Only FeatureEntry data logs analytics and starts the entry's intent; any other data does
        // nothing.
        if (data instanceof FeatureEntry) {
            ((FeatureEntry) data).logAnalytics(false);
            startActivity(((FeatureEntry) data).getIntent());
        }
    }
}
