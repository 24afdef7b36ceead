/*
 * Binds the amount line of a product detail card, showing the output's value as Money on the
 * amount view.
 */
package app.core;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

final class AmountItemBinder extends LayoutFilteredItem {
    public AmountItemBinder() {
        super(com.creatis_prod.bad.R.layout.item_detail_card_product);
    }

    @Override
    protected final boolean bindItem(View view, OutputItem valueInput, SelectableItem selectableItem) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(valueInput, "output");
        // Outputs at other positions return false and leave the view alone. At the amount position
        // the value is parsed with Money.parse and shown with the item's template, or with null
        // when no item is selected, and true is returned.
        if (!valueInput.isAtPosition(com.creatis_prod.bad.R.id.amount)) {
            return false;
        }
        ((AmountView2) view.findViewById(com.creatis_prod.bad.R.id.amount)).setAmount(Money.parse(valueInput.getValue()), selectableItem != null ? selectableItem.getTemplate() : null);
        return true;
    }
}
