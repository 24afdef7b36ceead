package app.core;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Shows or hides the divider and the chevron from the bound SpidItem.
 */
public class SpidDividerViewHolder extends SpidViewHolder {
    private View divider;
    private View chevron;

    public SpidDividerViewHolder(Context context, Fragment fragment, int i) {
        super(context, fragment, i);
        Checks.checkParameter(context, "context");
        Checks.checkParameter(fragment, "fragment");
        // Either view may be absent from the layout. onBindItem skips a null one.
        this.divider = findViewById(com.creatis_prod.bad.R.id.lisa_divider);
        this.chevron = findViewById(com.creatis_prod.bad.R.id.spid_technical_chevron);
    }

    @Override
    public final void onBindItem(Object obj, ListItem listItem) {
        Checks.checkParameter(obj, "object");
        Checks.checkParameter(listItem, "recyclerItem");
        super.onBindItem(obj, listItem);
        // Items that are not a SpidItem leave both views as they were.
        if (obj instanceof SpidItem) {
            View view = this.divider;
            if (view != null) {
                boolean isDrawDivider = ((SpidItem) obj).isDrawDivider();
                Checks.checkParameter(view, "$this$setVisible");
                // 0 is View.VISIBLE and 8 is View.GONE, so a hidden view takes no space.
                view.setVisibility(isDrawDivider ? 0 : 8);
            }
            View view2 = this.chevron;
            if (view2 != null) {
                boolean isClickable = ((SpidItem) obj).isClickable();
                Checks.checkParameter(view2, "$this$setVisible");
                view2.setVisibility(isClickable ? 0 : 8);
            }
        }
    }
}
