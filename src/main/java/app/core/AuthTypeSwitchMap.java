package app.core;

public final class AuthTypeSwitchMap
{
    public static final int[] $SwitchMap$o$AuthManager$AuthType = new int[AuthManager.AuthType.values().length];
    public static final int[] $SwitchMap$o$AuthManager$AuthType$;

    static
    {
        $SwitchMap$o$AuthManager$AuthType[AuthManager.AuthType.PASSWORD_AND_PIN_CODE.ordinal()] = 1;
        $SwitchMap$o$AuthManager$AuthType[AuthManager.AuthType.PIN_CODE.ordinal()] = 2;
        $SwitchMap$o$AuthManager$AuthType[AuthManager.AuthType.FINGERPRINT.ordinal()] = 3;
        $SwitchMap$o$AuthManager$AuthType$ = new int[AuthManager.AuthType.values().length];
        $SwitchMap$o$AuthManager$AuthType$[AuthManager.AuthType.PASSWORD_AND_PIN_CODE.ordinal()] = 1;
        $SwitchMap$o$AuthManager$AuthType$[AuthManager.AuthType.PIN_CODE.ordinal()] = 2;
        $SwitchMap$o$AuthManager$AuthType$[AuthManager.AuthType.FINGERPRINT.ordinal()] = 3;
    }
}
