package app.core;

/**
 * Maps InputType ordinals to case numbers: DATE 1, TIME 2, every other type 0. The array is sized
 * to the enum, so every ordinal is in range.
 */
public final class InputTypeSwitchMap {
    public static final int[] inputTypeSwitchMap = new int[SpidInput.InputType.values().length];

    public InputTypeSwitchMap() {
    }

    static {
        inputTypeSwitchMap[SpidInput.InputType.DATE.ordinal()] = 1;
        inputTypeSwitchMap[SpidInput.InputType.TIME.ordinal()] = 2;
    }
}
