/*
 * Base of the item layout rules: apply runs process only after matches accepts the item, so
 * process never sees an item outside its rule.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public abstract class SpidItemRule {
    public final void apply(SelectableItem spidItem) {
        Intrinsics.checkNotNullParameter(spidItem, "spidItem");
        if (matches(spidItem)) {
            process(spidItem);
        }

    }

    protected abstract boolean matches(SelectableItem spidItem);

    protected abstract void process(SelectableItem spidItem);

    SpidItemRule() {
    }
}
