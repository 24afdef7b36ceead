package app.core;

/**
 * Ordinal-to-case tables for switches on PeriodType. ONE_MONTH maps to 1, THREE_MONTHS to 2, and
 * any other constant to 0, the default branch. The arrays are sized from values().
 */
public final class PeriodSwitchMap {
    public static final int[] $SwitchMap$o$PeriodType = new int[PeriodType.values().length];
    public static final int[] $SwitchMap$o$PeriodType$;

    static {
        $SwitchMap$o$PeriodType[PeriodType.ONE_MONTH.ordinal()] = 1;
        $SwitchMap$o$PeriodType[PeriodType.THREE_MONTHS.ordinal()] = 2;
        $SwitchMap$o$PeriodType$ = new int[PeriodType.values().length];
        $SwitchMap$o$PeriodType$[PeriodType.ONE_MONTH.ordinal()] = 1;
        $SwitchMap$o$PeriodType$[PeriodType.THREE_MONTHS.ordinal()] = 2;
    }
}
