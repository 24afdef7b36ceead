/*
 * Four search scopes: spendings only, incomes only, both, or a PFM category.
 */
package app.core;

public enum SearchScope {
    ONLY_SPENDINGS,
    ONLY_INCOMES,
    INCOMES_AND_SPENDINGS,
    PFM_CATEGORY
}
