package app.core;

/**
 * Maps enum ordinals to 1-based switch case numbers. Constants not listed stay 0 and fall to the
 * default branch.
 */
public final class EnumSwitchMaps {
    /**
     * Sized by values().length, so every ordinal is a valid index even after constants are added.
     */
    public static final int[] $SwitchMap$app$core$Notice$Type = new int[Notice.Type.values().length];
    public static final int[] $SwitchMap$app$core$Feedback$Type;
    public static final int[] $SwitchMap$app$core$ProductCard$ProductType;
    /**
     * Holds the same mapping as the table above and is filled separately.
     */
    public static final int[] $SwitchMap$app$core$ProductCard$ProductType$;
    public static final int[] $SwitchMap$app$core$ProductCard$Style;

    static {
        $SwitchMap$app$core$Notice$Type[Notice.Type.WARNING.ordinal()] = 1;
        $SwitchMap$app$core$Notice$Type[Notice.Type.NEGATIVE.ordinal()] = 2;
        $SwitchMap$app$core$Feedback$Type = new int[Feedback.Type.values().length];
        $SwitchMap$app$core$Feedback$Type[Feedback.Type.POSITIVE.ordinal()] = 1;
        $SwitchMap$app$core$Feedback$Type[Feedback.Type.NEGATIVE.ordinal()] = 2;
        $SwitchMap$app$core$Feedback$Type[Feedback.Type.WARNING.ordinal()] = 3;
        $SwitchMap$app$core$ProductCard$ProductType = new int[ProductCard.ProductType.values().length];
        $SwitchMap$app$core$ProductCard$ProductType[ProductCard.ProductType.LOAN.ordinal()] = 1;
        $SwitchMap$app$core$ProductCard$ProductType[ProductCard.ProductType.REVOLVING.ordinal()] = 2;
        $SwitchMap$app$core$ProductCard$ProductType[ProductCard.ProductType.MONETIC.ordinal()] = 3;
        $SwitchMap$app$core$ProductCard$ProductType$ = new int[ProductCard.ProductType.values().length];
        $SwitchMap$app$core$ProductCard$ProductType$[ProductCard.ProductType.LOAN.ordinal()] = 1;
        $SwitchMap$app$core$ProductCard$ProductType$[ProductCard.ProductType.REVOLVING.ordinal()] = 2;
        $SwitchMap$app$core$ProductCard$ProductType$[ProductCard.ProductType.MONETIC.ordinal()] = 3;
        $SwitchMap$app$core$ProductCard$Style = new int[ProductCard.Style.values().length];
        $SwitchMap$app$core$ProductCard$Style[ProductCard.Style.FULL.ordinal()] = 1;
        $SwitchMap$app$core$ProductCard$Style[ProductCard.Style.STROKE.ordinal()] = 2;
    }
}
