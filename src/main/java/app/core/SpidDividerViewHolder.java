package app.core;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows or hides the divider and the chevron from the bound SelectableItem.
 */
public class SpidDividerViewHolder extends ItemHolderView {
    private View divider;
    private View chevron;

    public SpidDividerViewHolder(Context context, Fragment fragment, int i) {
        super(context, fragment, i);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // Either view may be absent from the layout. onBindItem skips a null one.
        this.divider = findViewById(com.creatis_prod.bad.R.id.lisa_divider);
        this.chevron = findViewById(com.creatis_prod.bad.R.id.spid_technical_chevron);
    }

    @Override
    public final void onBindItem(Object item, ItemWrapper listItem) {
        Intrinsics.checkNotNullParameter(item, "object");
        Intrinsics.checkNotNullParameter(listItem, "recyclerItem");
        super.onBindItem(item, listItem);
        // Items that are not a SelectableItem leave both views as they were.
        if (item instanceof SelectableItem) {
            View divider = this.divider;
            if (divider != null) {
                boolean isDrawDivider = ((SelectableItem) item).isDrawDivider();
                Intrinsics.checkNotNullParameter(divider, "$this$setVisible");
                // A hidden view is GONE, so it takes no space.
                divider.setVisibility(isDrawDivider ? View.VISIBLE : View.GONE);
            }
            View chevron = this.chevron;
            if (chevron != null) {
                boolean isClickable = ((SelectableItem) item).isClickable();
                Intrinsics.checkNotNullParameter(chevron, "$this$setVisible");
                chevron.setVisibility(isClickable ? View.VISIBLE : View.GONE);
            }
        }
    }
}
