/*
 * Maps InputFlag ordinals to the cases SpidRequirement.checkSpidValidity switches on: MAX_LENGTH
 * 1, MIN_LENGTH 2, CHECKED 3, and any other flag 0.
 */
package app.core;

public final class RequirementTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[InputFlag.values().length];

    static {
        $EnumSwitchMapping$0[InputFlag.MAX_LENGTH.ordinal()] = 1;
        $EnumSwitchMapping$0[InputFlag.MIN_LENGTH.ordinal()] = 2;
        $EnumSwitchMapping$0[InputFlag.CHECKED.ordinal()] = 3;
    }
}
