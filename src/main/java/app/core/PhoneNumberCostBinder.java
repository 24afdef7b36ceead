/*
 * Binds the paid-call phone number item by handing the selected item, possibly null, to its cost
 * label view. It always returns false, and a layout without cost_label makes the call throw
 * NullPointerException.
 */
package app.core;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

final class PhoneNumberCostBinder extends LayoutFilteredItem {
    public PhoneNumberCostBinder() {
        super(com.creatis_prod.bad.R.layout.item_generic_phonenumber_sva_paid_service_paid_call);
    }

    @Override
    protected final boolean bindItem(View view, OutputItem valueInput, SelectableItem selectableItem) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(valueInput, "output");
        ((PhoneServiceItemView) view.findViewById(com.creatis_prod.bad.R.id.cost_label)).setSpidItem(selectableItem);
        return false;
    }
}
