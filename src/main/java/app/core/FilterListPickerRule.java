/*
 * For items with the generic filter layout, gives the first input the filter list-picker layout.
 * Items with a null or empty input list are left unchanged, and any further inputs keep their own
 * layout.
 */
package app.core;

import com.creatis_prod.bad.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

final class FilterListPickerRule extends LayoutIdRule {
    @Override
    protected final void process(SelectableItem spidItem) {
        Intrinsics.checkNotNullParameter(spidItem, "spidItem");
        ArrayList inputs = spidItem.getInputs();
        if (inputs != null) {
            SpidInput input = (SpidInput) CollectionsKt.firstOrNull((List)inputs);
            if (input != null) {
                input.setLayoutFromResource(R.layout.input_filter_listpicker);
            }
        }

    }

    public FilterListPickerRule() {
        super(R.layout.item_generic_filter);
    }
}
