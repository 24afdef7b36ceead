package app.core

/**
 * Flags set when the PFM status changes: the accounts, operations, categories and settings read
 * before the change are outdated.
 */
object RefreshFlags {
    @JvmField
    var accountsOutdated = false

    @JvmField
    var operationsOutdated = false

    @JvmField
    var categoriesOutdated = false

    @JvmField
    var settingsOutdated = false
}
