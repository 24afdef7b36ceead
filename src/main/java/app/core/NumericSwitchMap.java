package app.core;

// Ordinal lookup table for switch statements over CodeInput.Type
public final class NumericSwitchMap {
    public static final int[] $SwitchMap$app$core$CodeInput$Type = new int[CodeInput.Type.values().length];

    static {
        // Only NUMERIC maps to case 1; every other type stays 0 and takes the default branch.
        $SwitchMap$app$core$CodeInput$Type[CodeInput.Type.NUMERIC.ordinal()] = 1;
    }
}
