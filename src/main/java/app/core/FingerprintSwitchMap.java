package app.core;

public final class FingerprintSwitchMap
{
    public static final int[] $SwitchMap$o$AuthManager$AuthType = new int[AuthManager.AuthType.values().length];

    static
    {
        $SwitchMap$o$AuthManager$AuthType[AuthManager.AuthType.FINGERPRINT.ordinal()] = 1;
    }
}
