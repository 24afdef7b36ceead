/*
 * Holds four fixed arrays of layout resource IDs, filled once in the static initializer and
 * exposed through static getters. The groups overlap: the generic comparison layout is in both the
 * card and comparison groups, and the four rich card variants are in both the card and rich
 * groups, so one layout can belong to more than one group.
 */
package app.core;

import com.creatis_prod.bad.R;

/**
 * Groups of layout resource IDs for related item types: cards, comparisons,
 * rich items and key-value items.
 */
public final class LayoutGroups {
    public static final LayoutGroups INSTANCE = new LayoutGroups();

    /**
     * Returns the shared array itself, not a copy; writing into it changes what every later caller
     * sees.
     */
    public static final int[] getCardLayouts() {
        return cardLayouts;
    }

    private static final int[] cardLayouts;

    public static final int[] getComparisonLayouts() {
        return comparisonLayouts;
    }

    private static final int[] comparisonLayouts;

    public static final int[] getRichLayouts() {
        return richLayouts;
    }

    private static final int[] richLayouts;

    public static final int[] getKeyValueLayouts() {
        return keyValueLayouts;
    }

    private static final int[] keyValueLayouts;

    /**
     * Private constructor: INSTANCE is the only instance, and all data lives in static fields.
     */
    private LayoutGroups() {
    }

    static {
        // Generic Items Types
        cardLayouts = new int[]{
                R.layout.item_generic_simple_card,
                R.layout.item_generic_simple_card_top,
                R.layout.item_generic_simple_card_between,
                R.layout.item_generic_simple_card_bottom,

                R.layout.item_generic_rich_card,
                R.layout.item_generic_rich_card_between,
                R.layout.item_generic_rich_card_top,
                R.layout.item_generic_rich_card_bottom,

                R.layout.item_generic_comparison,

                // Details layouts
                R.layout.item_detail_card_credit_card,
                R.layout.item_detail_card_emphasis,
                R.layout.item_detail_card_large,
                R.layout.item_detail_card_medium,
                R.layout.item_detail_card,
                R.layout.item_generic_progress_detail
        };

        // Odd variants exist only for the between and bottom positions; there is no odd top
        // variant.
        comparisonLayouts = new int[]{
                R.layout.item_generic_comparison,
                R.layout.item_generic_comparison_top,
                R.layout.item_generic_comparison_between,
                R.layout.item_generic_comparison_bottom,
                R.layout.item_generic_comparison_between_odd,
                R.layout.item_generic_comparison_bottom_odd
        };

        richLayouts = new int[]{
                R.layout.item_generic_rich,
                R.layout.item_generic_rich_card,
                R.layout.item_generic_rich_card_between,
                R.layout.item_generic_rich_card_top,
                R.layout.item_generic_rich_card_bottom
        };

        keyValueLayouts = new int[]{
                R.layout.item_generic_key_value,
                R.layout.item_generic_key_value_with_subitems,
                R.layout.item_generic_key_value_subitem
        };
    }
}
