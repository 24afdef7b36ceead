/*
 * Sets one fixed layout resource on any item whose layout name is among the names given.
 */
package app.core;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

final class SingleLayoutRule extends LayoutNameRule {
    private final int layoutResId;

    @Override
    protected final void process(SelectableItem spidItem) {
        Intrinsics.checkNotNullParameter(spidItem, "spidItem");
        spidItem.setLayoutFromResource(this.layoutResId);
    }

    public SingleLayoutRule(int layoutResId, String... layout) {
        // The names are copied, so later changes to the caller's array do not change what matches.
        super(Arrays.copyOf(layout, layout.length));
        Intrinsics.checkNotNullParameter(layout, "layout");
        this.layoutResId = layoutResId;
    }
}
