/*
 * For generic summary items, rebuilds the sub-item list. Each sub-item with a next-item icon
 * output switches to the rich layout and is followed by a new icon element built from its outputs.
 * Every original sub-item except the last draws a divider.
 */
package app.core;

import com.creatis_prod.bad.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

final class SummaryRule extends LayoutIdRule {
    @Override
    protected final void process(SelectableItem spidItem) {
        Intrinsics.checkNotNullParameter(spidItem, "spidItem");
        ArrayList<SelectableItem> subItems = spidItem.getSubItems();
        if (subItems != null) {
            ArrayList<SelectableItem> result = new ArrayList<>();

            for (SelectableItem subItem : subItems) {
                result.add(subItem);
                if (subItem.hasOutput(SpidLayouts.getNextItemIconName())) {
                    subItem.setLayoutFromResource(R.layout.item_summary_rich_next_icon);
                    // Built from the sub-item's outputs, with one flag set true and every other
                    // argument null.
                    SelectableItem icon = new SelectableItem(null, null, null, null, null, null, null, subItem.getOutputs(), null, null, null, null, null, null, null, true, null);
                    icon.setLayoutFromResource(R.layout.element_summary_icon);
                    result.add(icon);
                }

                // The last item comes from the original list, so the added icon items never decide
                // which entry skips the divider. A single sub-item gets none, and icon items are
                // never given a divider setting here.
                SelectableItem lastItem = (SelectableItem)CollectionsKt.last((List)subItems);
                subItem.setDrawDivider(!Intrinsics.areEqual(lastItem, subItem));
            }

            // The new list is assigned only after the loop, so subItems is not changed while it is
            // being iterated.
            spidItem.setSubItems(result);
        }

    }

    public SummaryRule() {
        super(R.layout.item_generic_summary);
    }
}
