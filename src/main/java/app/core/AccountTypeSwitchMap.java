/*
 * Gives each AccountKind ordinal a case number: ACCOUNT is 1, DEFERREDCARD is 2, and any other
 * kind stays 0.
 */
package app.core;

public final class AccountTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[AccountKind.values().length];

    static {
        $EnumSwitchMapping$0[AccountKind.ACCOUNT.ordinal()] = 1;
        $EnumSwitchMapping$0[AccountKind.DEFERREDCARD.ordinal()] = 2;
    }
}
