package app.core

/**
 * What the rule form does: create a new rule or edit an existing one.
 */
enum class RuleMode {
    CREATE,
    EDIT
}
