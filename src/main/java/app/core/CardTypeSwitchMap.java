/*
 * Maps a CardType ordinal to a switch case number: VISA gives 1, MASTERCARD gives 2, and any other
 * type gives 0.
 */
package app.core;

public final class CardTypeSwitchMap {
    public static final int[] $SwitchMap$o$CardType = new int[CardType.values().length];

    static {
        $SwitchMap$o$CardType[CardType.VISA.ordinal()] = 1;
        $SwitchMap$o$CardType[CardType.MASTERCARD.ordinal()] = 2;
    }
}
