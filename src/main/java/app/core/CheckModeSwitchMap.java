package app.core;

/**
 * <p>Maps {@link CheckMode} constants to switch case indices.
 */
public final class CheckModeSwitchMap {
    public static final int[] $SwitchMap$app$core$CheckMode = new int[CoordinatesUpdateAction.values().length];

    static {
        $SwitchMap$app$core$CheckMode[CoordinatesUpdateAction.CHECK.ordinal()] = 1;
    }
}
