/*
 * Lookup table from authentication type ordinal to switch case number, sized to cover every type.
 */
package app.core;

public final class FingerprintSwitchMap
{
    public static final int[] $SwitchMap$o$AuthManager$AuthType = new int[UserAccount.AuthenticationType.values().length];

    static
    {
        // Fingerprint becomes case 1; every other type stays at the array default of 0.
        $SwitchMap$o$AuthManager$AuthType[UserAccount.AuthenticationType.FINGERPRINT.ordinal()] = 1;
    }
}
