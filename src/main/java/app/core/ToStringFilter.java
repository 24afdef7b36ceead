/*
 * A case-insensitive substring match on each row's payload text.
 */
package app.core;

import java.util.ArrayList;

public final class ToStringFilter extends ItemFilter {
    public ToStringFilter(ArrayList<AnimationState> items, SectionListAdapter owner) {
        super(items, owner);
    }

    @Override
    protected final boolean matchesItem(AnimationState item, CharSequence constraint) {
        // Both sides are lower-cased, and an empty constraint matches every row.
        return item.payload.toString().toLowerCase().contains(constraint.toString().toLowerCase());
    }
}
