/*
 * Base rule that matches an item when its layout name equals one of the names passed to the
 * constructor, compared with equals. Subclasses supply process.
 */
package app.core;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

abstract class LayoutNameRule extends SpidItemRule {
    private final String[] layoutNames;


    @Override
    protected final boolean matches(SelectableItem spidItem) {
        Intrinsics.checkNotNullParameter(spidItem, "spidItem");
        return ArraysKt.contains(layoutNames, spidItem.getLayout());
    }

    public LayoutNameRule(String... layouts) {
        Intrinsics.checkNotNullParameter(layouts, "layouts");
        this.layoutNames = layouts;
    }
}
