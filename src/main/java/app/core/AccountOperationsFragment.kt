package app.core

import android.content.Intent

/**
 * Operations of the account given to its screen (EXTRA_ACCOUNT), newest first and one page at a
 * time, under a header with the balance whose chart button opens the balance chart of the loaded
 * operations.
 */
class AccountOperationsFragment : BaseOperationsFragment() {

    override val title: String?
        get() = account?.name?.toLowerCaseButFirstLetter()

    override fun createHeader(): OperationsHeaderAmount? =
        account?.getAmount(false)?.let { OperationsHeaderAmount(it, false, { openBalanceChart() }, 0) }

    /**
     * A forced request reloads the first page; otherwise the page after the last one loaded.
     */
    override fun createRequest(forceRefresh: Boolean): EntryObservable =
        AccountStreams().operationsStream(account, if (forceRefresh) null else response?.paginationKey, forceRefresh)

    private fun openBalanceChart() {
        val operations = ArrayList<Operation>(response?.operations.orEmpty())
        startActivity(Intent(context, BalanceChartActivity::class.java)
            .putExtra("EXTRA_ACCOUNT", account)
            .putExtra("EXTRA_OPERATIONS", operations))
    }
}
