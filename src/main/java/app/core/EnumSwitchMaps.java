/*
 * Tables that turn enum ordinals into small case numbers for switch statements. Each array is
 * sized to its enum's values() length and filled once when the class loads. Constants that are not
 * listed keep the array default of 0, which no entry here uses.
 */
package app.core;

public final class EnumSwitchMaps {
    public static final int[] $SwitchMap$app$core$Notice$Type = new int[GaugeView.GaugeLevel.values().length];
    public static final int[] $SwitchMap$app$core$Feedback$Type;
    public static final int[] $SwitchMap$app$core$ProductCard$ProductType;
    public static final int[] $SwitchMap$app$core$ProductCard$ProductType$;
    public static final int[] $SwitchMap$app$core$ProductCard$Style;

    static {
        // With this table GaugeLevel.WARNING maps to 1 and NEGATIVE to 2, while POSITIVE stays 0.
        $SwitchMap$app$core$Notice$Type[GaugeView.GaugeLevel.WARNING.ordinal()] = 1;
        $SwitchMap$app$core$Notice$Type[GaugeView.GaugeLevel.NEGATIVE.ordinal()] = 2;
        // The remaining final arrays are assigned here rather than at declaration, and each must
        // be created before its entries are written.
        $SwitchMap$app$core$Feedback$Type = new int[GaugeView.GaugeLevel.values().length];
        $SwitchMap$app$core$Feedback$Type[GaugeView.GaugeLevel.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$core$Feedback$Type[GaugeView.GaugeLevel.NEGATIVE.ordinal()] = 2;
        $SwitchMap$app$core$Feedback$Type[GaugeView.GaugeLevel.WARNING.ordinal()] = 3;
        $SwitchMap$app$core$ProductCard$ProductType = new int[AccountDisplay.ProductKind.values().length];
        $SwitchMap$app$core$ProductCard$ProductType[AccountDisplay.ProductKind.LOAN.ordinal()] = 1;
        $SwitchMap$app$core$ProductCard$ProductType[AccountDisplay.ProductKind.REVOLVING.ordinal()] = 2;
        $SwitchMap$app$core$ProductCard$ProductType[AccountDisplay.ProductKind.MONETIC.ordinal()] = 3;
        // This table repeats the previous one entry for entry: LOAN 1, REVOLVING 2, MONETIC 3.
        $SwitchMap$app$core$ProductCard$ProductType$ = new int[AccountDisplay.ProductKind.values().length];
        $SwitchMap$app$core$ProductCard$ProductType$[AccountDisplay.ProductKind.LOAN.ordinal()] = 1;
        $SwitchMap$app$core$ProductCard$ProductType$[AccountDisplay.ProductKind.REVOLVING.ordinal()] = 2;
        $SwitchMap$app$core$ProductCard$ProductType$[AccountDisplay.ProductKind.MONETIC.ordinal()] = 3;
        $SwitchMap$app$core$ProductCard$Style = new int[AccountDisplay.ProductVariant.values().length];
        $SwitchMap$app$core$ProductCard$Style[AccountDisplay.ProductVariant.FULL.ordinal()] = 1;
        $SwitchMap$app$core$ProductCard$Style[AccountDisplay.ProductVariant.STROKE.ordinal()] = 2;
    }
}
