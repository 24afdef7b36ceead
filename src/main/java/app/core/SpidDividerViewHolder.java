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
    public final void onBindItem(Object obj, ItemWrapper listItem) {
        Intrinsics.checkNotNullParameter(obj, "object");
        Intrinsics.checkNotNullParameter(listItem, "recyclerItem");
        super.onBindItem(obj, listItem);
        // Items that are not a SelectableItem leave both views as they were.
        if (obj instanceof SelectableItem) {
            View view = this.divider;
            if (view != null) {
                boolean isDrawDivider = ((SelectableItem) obj).isDrawDivider();
                Intrinsics.checkNotNullParameter(view, "$this$setVisible");
                // A hidden view is GONE, so it takes no space.
                view.setVisibility(isDrawDivider ? View.VISIBLE : View.GONE);
            }
            View view2 = this.chevron;
            if (view2 != null) {
                boolean isClickable = ((SelectableItem) obj).isClickable();
                Intrinsics.checkNotNullParameter(view2, "$this$setVisible");
                view2.setVisibility(isClickable ? View.VISIBLE : View.GONE);
            }
        }
    }
}
