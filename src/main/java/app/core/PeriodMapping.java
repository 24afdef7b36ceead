/*
 * Maps each PfmPeriod ordinal to a switch case number: ONE_MONTH gives 1, THREE_MONTHS gives 2,
 * and every other period stays 0.
 */
package app.core;

public final class PeriodMapping {
    public static final int[] $SwitchMap$app$core$PfmPeriod = new int[PfmPeriod.values().length];

    static {
        $SwitchMap$app$core$PfmPeriod[PfmPeriod.ONE_MONTH.ordinal()] = 1;
        $SwitchMap$app$core$PfmPeriod[PfmPeriod.THREE_MONTHS.ordinal()] = 2;
    }
}
