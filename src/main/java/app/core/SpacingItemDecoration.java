/*
 * RecyclerView decoration that adds a fixed top gap to the item at adapter position 1 and a fixed
 * bottom gap to the last item. All other offsets come from the default implementation, which sets
 * them to zero.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        super.getItemOffsets(outRect, view, parent, state);
        // Position 1 is the second adapter item, so the item at position 0 gets no top spacing.
        if (parent.getChildAdapterPosition(view) == 1) {
            outRect.top = spacing;
        }
        // In a one-item list, position 0 + 1 equals the count of 1, so that item gets only the
        // bottom gap.
        if (parent.getChildAdapterPosition(view) + 1 == state.getItemCount()) {
            outRect.bottom = spacing;
        }
    }
}
