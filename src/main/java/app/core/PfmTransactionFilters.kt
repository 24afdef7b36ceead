package app.core

/**
 * The TransactionFilter of a PFM stream or cache entry, built from what its content depends on:
 * the operations' labels and checking, their categories, the unchecked ones, the statistics
 * periods, the balance, the rules, or one account, card, category or parent category.
 */
fun TransactionFilter(
    rootId: String,
    notifiedForLabelAndChecking: Boolean = false,
    notifiedForCategories: Boolean = false,
    isUncheckedFilter: Boolean = false,
    isStatsRequestFilter: Boolean = false,
    isBalanceFilter: Boolean = false,
    isRulesFilter: Boolean = false,
    accountId: String? = null,
    cardReferenceKey: String? = null,
    categoryId: String? = null,
    parentCategoryId: String? = null,
    statsParentId: String? = null,
    statsCategoryId: String? = null,
    graphCategoryId: String? = null
): TransactionFilter = TransactionFilter(
    rootId,
    notifiedForLabelAndChecking,
    notifiedForCategories,
    isUncheckedFilter,
    isRulesFilter,
    isStatsRequestFilter,
    isBalanceFilter,
    false,
    accountId,
    cardReferenceKey,
    graphCategoryId,
    parentCategoryId,
    categoryId,
    statsCategoryId,
    statsParentId,
    0
)

/**
 * The hot stream of an operations search: it is refreshed when operations change label, checking
 * or category.
 */
fun TransactionFilter(hotStream: Boolean, idOverride: String, displayPending: Boolean): TransactionFilter =
    TransactionFilter(idOverride, notifiedForLabelAndChecking = hotStream, notifiedForCategories = hotStream)
