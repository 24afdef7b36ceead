/*
 * Two identical lookup tables, indexed by UserAccount.AuthenticationType ordinal, that turn
 * PASSWORD_AND_PIN_CODE, PIN_CODE and FINGERPRINT into the case numbers 1, 2 and 3 used by switch
 * statements.
 */
package app.core;

public final class AuthTypeSwitchMap
{
    /**
     * Sized from values() so every ordinal is a valid index; types not listed keep the default 0.
     */
    public static final int[] $SwitchMap$o$AuthManager$AuthType = new int[UserAccount.AuthenticationType.values().length];
    public static final int[] $SwitchMap$o$AuthManager$AuthType$;

    static
    {
        $SwitchMap$o$AuthManager$AuthType[UserAccount.AuthenticationType.PASSWORD_AND_PIN_CODE.ordinal()] = 1;
        $SwitchMap$o$AuthManager$AuthType[UserAccount.AuthenticationType.PIN_CODE.ordinal()] = 2;
        $SwitchMap$o$AuthManager$AuthType[UserAccount.AuthenticationType.FINGERPRINT.ordinal()] = 3;
        $SwitchMap$o$AuthManager$AuthType$ = new int[UserAccount.AuthenticationType.values().length];
        $SwitchMap$o$AuthManager$AuthType$[UserAccount.AuthenticationType.PASSWORD_AND_PIN_CODE.ordinal()] = 1;
        $SwitchMap$o$AuthManager$AuthType$[UserAccount.AuthenticationType.PIN_CODE.ordinal()] = 2;
        $SwitchMap$o$AuthManager$AuthType$[UserAccount.AuthenticationType.FINGERPRINT.ordinal()] = 3;
    }
}
