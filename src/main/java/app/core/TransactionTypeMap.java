package app.core;

public final class TransactionTypeMap {
    /**
     * Unlisted TransactionType ordinals stay 0; INCOME maps to 1, SPENDINGS to 2.
     */
    public static final int[] $SwitchMap$app$core$TransactionType = new int[TransactionType.values().length];

    static {
        $SwitchMap$app$core$TransactionType[TransactionType.INCOME.ordinal()] = 1;
        $SwitchMap$app$core$TransactionType[TransactionType.SPENDINGS.ordinal()] = 2;
    }
}
