package app.core;

// Case indices for switches over the weight modes.
public final class WeightModeMap {
    public static final int[] $SwitchMap$o$WeightedLayout$WeightMode = new int[AdaptiveLinearLayout.LayoutMode.values().length];

    static {
        // Only SAME_WEIGHT_HORIZONTAL gets a case; other modes stay 0 and take the default branch.
        $SwitchMap$o$WeightedLayout$WeightMode[AdaptiveLinearLayout.LayoutMode.SAME_WEIGHT_HORIZONTAL.ordinal()] = 1;
    }
}
