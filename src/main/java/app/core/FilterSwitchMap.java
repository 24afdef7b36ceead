package app.core;

/**
 * Maps criterion ordinals to switch cases 1 to 6 in declaration order here; any other criterion
 * stays 0.
 */
public final class FilterSwitchMap {
    public static final int[] CRITERION = new int[DocumentFilter.Criterion.values().length];

    static {
        CRITERION[DocumentFilter.Criterion.rub.ordinal()] = 1;
        CRITERION[DocumentFilter.Criterion.crit1.ordinal()] = 2;
        CRITERION[DocumentFilter.Criterion.crit2.ordinal()] = 3;
        CRITERION[DocumentFilter.Criterion.crit3.ordinal()] = 4;
        CRITERION[DocumentFilter.Criterion.datDeb.ordinal()] = 5;
        CRITERION[DocumentFilter.Criterion.datFin.ordinal()] = 6;
    }
}
