/*
 * Maps NavigationType ordinals to switch cases: REPLACE gives 1, ROOT gives 2, and every other
 * constant 0.
 */
package app.core;

public final class PageTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[NavigationType.values().length];

    static {
        $EnumSwitchMapping$0[NavigationType.REPLACE.ordinal()] = 1;
        $EnumSwitchMapping$0[NavigationType.ROOT.ordinal()] = 2;
    }
}
