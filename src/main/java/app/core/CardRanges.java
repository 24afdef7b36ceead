/*
 * Inclusive length bounds for card input: 14 to 19 for card numbers and 3 to 4 for CVVs. Each
 * bound is exposed both as a public field and as a getter.
 */
package app.core;

import kotlin.ranges.IntRange;

public final class CardRanges {
    public static final IntRange cardNumberRange = new IntRange(14, 19);
    public static final IntRange cvvRange = new IntRange(3, 4);

    public static final IntRange getCardNumberRange() {
        return cardNumberRange;
    }

    public static final IntRange getCvvRange() {
        return cvvRange;
    }
}
