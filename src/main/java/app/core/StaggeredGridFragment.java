/*
 * List fragment laid out as a vertical staggered grid of three columns; header rows stretch across
 * all columns, while other items keep the layout params created by the superclass.
 */
package app.core;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class StaggeredGridFragment extends SpidMainLinkFragment {
    @Override
    public final BindableItemView createHolder(int viewType) {
        BindableItemView holder = super.createHolder(viewType);
        if (isHeaderType(viewType)) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Full span makes a header take the whole row width instead of a single column.
            layoutParams.setFullSpan(true);
            holder.setLayoutParams((ViewGroup.LayoutParams) layoutParams);
        }
        return holder;
    }

    @Override
    public final RecyclerView.LayoutManager createLayoutManager() {
        return new StaggeredGridLayoutManager(3, 1);
    }
}
