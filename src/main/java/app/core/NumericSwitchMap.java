package app.core;

// Ordinal lookup table for switch statements over InputPassword.InputFormat
public final class NumericSwitchMap {
    public static final int[] $SwitchMap$app$core$CodeInput$Type = new int[InputPassword.InputFormat.values().length];

    static {
        // Only NUMERIC maps to case 1; every other type stays 0 and takes the default branch.
        $SwitchMap$app$core$CodeInput$Type[InputPassword.InputFormat.NUMERIC.ordinal()] = 1;
    }
}
