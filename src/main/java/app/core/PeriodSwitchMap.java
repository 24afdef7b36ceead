package app.core;

/**
 * Ordinal-to-case tables for switches on PfmPeriod. ONE_MONTH maps to 1, THREE_MONTHS to 2, and
 * any other constant to 0, the default branch. The arrays are sized from values().
 */
public final class PeriodSwitchMap {
    public static final int[] $SwitchMap$o$PfmPeriod = new int[PfmPeriod.values().length];
    public static final int[] $SwitchMap$o$PfmPeriod$;

    static {
        $SwitchMap$o$PfmPeriod[PfmPeriod.ONE_MONTH.ordinal()] = 1;
        $SwitchMap$o$PfmPeriod[PfmPeriod.THREE_MONTHS.ordinal()] = 2;
        $SwitchMap$o$PfmPeriod$ = new int[PfmPeriod.values().length];
        $SwitchMap$o$PfmPeriod$[PfmPeriod.ONE_MONTH.ordinal()] = 1;
        $SwitchMap$o$PfmPeriod$[PfmPeriod.THREE_MONTHS.ordinal()] = 2;
    }
}
