/*
 * Case numbers by CardAttributeType ordinal: DATE is 1, every other type 0.
 */
package app.core;

public final class SortTypeMapping {
    public static final int[] SORT_TYPE = new int[CardAttribute.CardAttributeType.values().length];

    static {
        SORT_TYPE[CardAttribute.CardAttributeType.DATE.ordinal()] = 1;
    }
}
