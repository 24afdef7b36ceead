/*
 * Maps each ItemType ordinal to a case number for switches over that enum. CENTER keeps 0, which
 * matches no case.
 */
package app.core;

public final class ItemTypeSwitchMap {
    /**
     * Sized to the number of enum values, so every ordinal is a valid index.
     */
    public static final int[] EnumSwitchMapping$0 = new int[ItemWidgetFragment.ItemType.values().length];

    static {
        EnumSwitchMapping$0[ItemWidgetFragment.ItemType.LEFT.ordinal()] = 1;
        EnumSwitchMapping$0[ItemWidgetFragment.ItemType.RIGHT.ordinal()] = 2;
        EnumSwitchMapping$0[ItemWidgetFragment.ItemType.SINGLE.ordinal()] = 3;
        EnumSwitchMapping$0[ItemWidgetFragment.ItemType.MORE_BUTTON.ordinal()] = 4;
    }
}
