/*
 * Two constants, SURVEY and REVIEW, whose ordinals follow declaration order.
 */
package app.core;

public enum SurveyKind {
    SURVEY,
    REVIEW
}
