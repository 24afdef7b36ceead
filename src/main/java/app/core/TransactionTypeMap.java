/*
 * Maps each RootCategory ordinal to a switch case number: INCOME to 1, SPENDINGS to 2, and any
 * other category to the array default of 0.
 */
package app.core;

public final class TransactionTypeMap {
    public static final int[] $SwitchMap$app$core$TransactionType = new int[RootCategory.values().length];

    static {
        $SwitchMap$app$core$TransactionType[RootCategory.INCOME.ordinal()] = 1;
        $SwitchMap$app$core$TransactionType[RootCategory.SPENDINGS.ordinal()] = 2;
    }
}
