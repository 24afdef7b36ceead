/*
 * Binds the generic title layout by passing the selected item to its confirmation title view when
 * that view is present. A null item is forwarded as it is.
 */
package app.core;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

final class TitleItemBinder extends LayoutFilterBase {
    public TitleItemBinder() {
        super(new int[]{com.creatis_prod.bad.R.layout.item_generic_title}, (byte) 0);
    }

    @Override
    protected final void onBind(View view, SelectableItem item) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        ConfirmationTitleView lineItemView = (ConfirmationTitleView) view.findViewById(com.creatis_prod.bad.R.id.confirmation_view);
        if (lineItemView != null) {
            lineItemView.setSpidItem(item);
        }
    }
}
