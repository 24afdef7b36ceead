package app.core

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import com.creatis_prod.bad.R

/**
 * The tabs of the accounts screen: the accounts and cards lists, then the PFM spendings, incomes
 * and balance tabs. The spendings and incomes tabs show the statistics of their root category.
 */
enum class AccountTab(
    val clazz: Class<*>,
    @StringRes val tabNameId: Int,
    private val categoryId: String? = null
) {
    ACCOUNT(AccountOverviewFragment::class.java, R.string.account_tab_accounts),
    // the cards' SPID page: AccountTabsActivity.onNewIntent shows a redirected page in it
    CARD(ResponseFragment::class.java, R.string.account_tab_cards),
    SPENDINGS(PfmCategoryStatsHostFragment::class.java, R.string.account_tab_spendings, RootCategory.SPENDINGS.id),
    INCOME(PfmCategoryStatsHostFragment::class.java, R.string.account_tab_incomes, RootCategory.INCOME.id),
    BALANCE(PfmBalanceFragment::class.java, R.string.account_tab_balance);

    /**
     * Arguments of the tab's fragment: the root category shown, for its statistics and its
     * balance. Null for the tabs without a category.
     */
    val arguments: Bundle?
        get() = categoryId?.let {
            bundleOf(
                PfmOptInFragment.EXTRA_PFM_CATEGORY_ID to it,
                "EXTRA_PFM_CATEGORY_BALANCE_ID" to it
            )
        }

    /**
     * Sends an analytics event for this tab; the label defaults to the tab's name.
     */
    fun sendAnalytics(@StringRes categoryRes: Int, @StringRes actionRes: Int, label: String? = null) {
        Analytics.trackEvent(
            App.instance.getString(categoryRes),
            App.instance.getString(actionRes),
            label ?: App.instance.getString(tabNameId)
        )
    }
}
