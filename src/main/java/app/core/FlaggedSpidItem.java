/*
 * Wraps a SelectableItem as a list item and fixes at construction whether it is flagged.
 */
package app.core;

import java.util.List;

public final class FlaggedSpidItem extends ItemWrapper implements Flaggable {
    private final boolean flagged;

    public FlaggedSpidItem(int viewType, SelectableItem spidItem) {
        super(viewType, spidItem, spidItem.isClickable());
        // Flagged when the item's layout name is among the registry's primary resource names; the
        // answer is never recomputed afterwards.
        SpidViewBase spidRegistry = FragmentNavigator.getRegistryInstance();
        boolean flagged = false;
        if (spidRegistry.getPrimaryResourceNames().contains(spidItem.getLayout())) {
            flagged = true;
        }
        this.flagged = flagged;
    }

    @Override // app.core.Flaggable
    public final boolean isFlagged() {
        return this.flagged;
    }
}
