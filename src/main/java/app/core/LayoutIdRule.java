/*
 * Base rule that matches an item when its layout equals any of the resource ids passed to the
 * constructor. An empty id array matches nothing, and subclasses supply only process.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

abstract class LayoutIdRule extends SpidItemRule {
    private final int[] layoutIds;


    @Override
    protected final boolean matches(SelectableItem spidItem) {
        Intrinsics.checkNotNullParameter(spidItem, "spidItem");
        int[] ids = layoutIds;

        for(int layoutId : ids) {
            if (spidItem.isLayoutEqualsToResource(layoutId)) {
                return true;
            }
        }

        return false;
    }

    public LayoutIdRule(int... layouts) {
        Intrinsics.checkNotNullParameter(layouts, "layouts");
        this.layoutIds = layouts;
    }
}
