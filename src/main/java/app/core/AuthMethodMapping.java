/*
 * Lookup table from AuthenticationType ordinal to case number: FINGERPRINT gives 1, DEFAULT gives
 * 2, and every other constant gives 0.
 */
package app.core;

public final class AuthMethodMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[UserAccount.AuthenticationType.values().length];

    static {
        $EnumSwitchMapping$0[UserAccount.AuthenticationType.FINGERPRINT.ordinal()] = 1;
        $EnumSwitchMapping$0[UserAccount.AuthenticationType.DEFAULT.ordinal()] = 2;
    }
}
