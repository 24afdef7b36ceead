/*
 * Maps each SurveyKind ordinal to a switch case number: REVIEW to 1, SURVEY to 2, and any other
 * kind to 0.
 */
package app.core;

public final class ReviewSurveySwitchMap {
    public static final int[] typeSwitchMap = new int[SurveyKind.values().length];

    public ReviewSurveySwitchMap() {
    }

    static {
        typeSwitchMap[SurveyKind.REVIEW.ordinal()] = 1;
        typeSwitchMap[SurveyKind.SURVEY.ordinal()] = 2;
    }
}
