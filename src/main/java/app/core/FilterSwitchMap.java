/*
 * Case numbers by SearchCriterion type ordinal, from rub as 1 through crit1 to crit3 as 2 to 4,
 * datDeb as 5 and datFin as 6; any type not listed reads 0.
 */
package app.core;

public final class FilterSwitchMap {
    public static final int[] CRITERION = new int[SearchCriterion.CriterionType.values().length];

    static {
        CRITERION[SearchCriterion.CriterionType.rub.ordinal()] = 1;
        CRITERION[SearchCriterion.CriterionType.crit1.ordinal()] = 2;
        CRITERION[SearchCriterion.CriterionType.crit2.ordinal()] = 3;
        CRITERION[SearchCriterion.CriterionType.crit3.ordinal()] = 4;
        CRITERION[SearchCriterion.CriterionType.datDeb.ordinal()] = 5;
        CRITERION[SearchCriterion.CriterionType.datFin.ordinal()] = 6;
    }
}
