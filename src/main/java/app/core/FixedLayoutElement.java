/*
 * Checkable item flagged when its layout tag appears in the registry's primary resource names; the
 * lookup runs once in the constructor, so later registry changes never alter isFlagged.
 */
package app.core;

import java.util.List;

public final class FixedLayoutElement
        extends CheckableItem
        implements Flaggable {

    private final boolean layoutAllowed;

    public FixedLayoutElement(int spidGroup, SelectableItem layout, boolean singleChecking) {
        super(spidGroup, layout, singleChecking);
        List<String> value = FragmentNavigator.getRegistryInstance().getPrimaryResourceNames();

        String layoutTag = layout.getLayout();

        layoutAllowed = value.contains(layoutTag);
    }

    @Override
    public boolean isFlagged() {
        return this.layoutAllowed;
    }
}
