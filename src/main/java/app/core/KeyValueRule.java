/*
 * For items with the generic key-value layout, switches to the with-sub-items variant when the
 * item has at least one sub-item. A null or empty sub-item list keeps the plain layout.
 */
package app.core;

import com.creatis_prod.bad.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

final class KeyValueRule extends LayoutIdRule {
    @Override
    protected final void process(SelectableItem spidItem) {
        Intrinsics.checkNotNullParameter(spidItem, "spidItem");
        ArrayList subItems = spidItem.getSubItems();
        SelectableItem target = (subItems == null  || subItems.isEmpty()) ? null : spidItem;
        if (target != null) {
            target.setLayoutFromResource(R.layout.item_generic_key_value_with_subitems);
        }

    }

    public KeyValueRule() {
        super(R.layout.item_generic_key_value);
    }
}
