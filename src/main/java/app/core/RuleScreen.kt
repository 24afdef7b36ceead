package app.core

/**
 * The screens of a PFM rule: its detail, its form, then the confirmation showing the operations
 * the rule will categorize.
 */
enum class RuleScreen {
    DETAIL,
    EDITION,
    CONFIRMATION
}
