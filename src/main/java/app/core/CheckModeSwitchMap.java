package app.core;

/**
 * <p>Maps {@link CheckMode} constants to switch case indices.
 */
public final class CheckModeSwitchMap {
    public static final int[] $SwitchMap$app$core$CheckMode = new int[CheckMode.values().length];

    static {
        $SwitchMap$app$core$CheckMode[CheckMode.CHECK.ordinal()] = 1;
    }
}
