/*
 * Builds an account list from the latest account stream combined with a SEP stream, filtered by
 * the subclass's function code, and opens a detail fragment from a factory. subscribeOverview
 * registers that combined observable with HotStreamCache under a name that includes the function
 * code, using the lazily built handler. The handler's error dialog retries by calling
 * subscribeOverview again. When exactly one account comes back, the handler replaces the screen
 * with that account's detail; otherwise it lists the accounts. Tapping a row opens the same detail
 * factory.
 */
package app.core

import androidx.appcompat.app.AppCompatActivity
import io.reactivex.Observable

abstract class AccountListFragmentBase @JvmOverloads constructor(
    private val detailFactory: (FundingAccount) -> BaseFragment,
    private val sepFunctionCode: String,
    private val filterCode: String? = null
) : AccountOverviewFragment() {

    /**
     * Built lazily on first subscribe, then reused by every retry, so all retries share one
     * handler and its error, loading and empty-state controllers.
     */
    private val accountsStream: Lazy<StreamHandler> = lazy {
        val resultHandler = ErrorDialogController(this@AccountListFragmentBase, { this.subscribeOverview() })
        val loadingHandler = LoadingPresenter(this@AccountListFragmentBase)
        // The empty state applies when the response is not an ArrayList of FundingAccount (the
        // safe cast gives null) or has no elements.
        val emptyStateHandler = EmptyStateController(this@AccountListFragmentBase, { _: Any?, it: Any? ->
            val response = (it as ReactiveStreamSuccess).response as? ArrayList<FundingAccount>
            response == null || response.isEmpty()
        }, { filterCode }, null, null, 0x18)

        object : StreamHandler(resultHandler, loadingHandler, emptyStateHandler) {
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                @Suppress("UNCHECKED_CAST")
                val accounts = result.response as ArrayList<FundingAccount>

                // Zero or several accounts go to showAccounts, so [A, B] is listed; exactly [A]
                // skips the list and opens detailFactory(A).
                if (accounts.size != 1) {
                    this@AccountListFragmentBase.showAccounts(AccountsResponse(accounts))
                } else {
                    // Without an AppCompatActivity host, a single-account result shows nothing at
                    // all.
                    val context = this@AccountListFragmentBase.activity
                    if (context is AppCompatActivity) {
                        FragmentNavigator.replaceFragment(context, detailFactory(accounts[0]))
                    }
                }
            }
        }
    }

    override fun loadPfmInit() {
    }

    override fun unsubscribeOverview() {
    }

    override fun subscribeOverview() {
        val accountStreamService = AccountStreamService()
        HotStreamCache.subscribe(
            EntryObservable(
                NamedStreamId("SEP_FILTERED_ACCOUNTS_STREAM_ID $sepFunctionCode"),
                Observable.combineLatest(
                    AccountStreams.getAccountsStream(AccountStreams()).observable,
                    accountStreamService.getSepStream(),
                    AccountStreamService.FunctionCodeFilter(sepFunctionCode)
                )
            ),
            accountsStream.value
        )
    }

    override fun bindViewHolder(key: Any?, viewHolder: ItemViewHolder, view: ItemWrapper) {
        val context = activity
        val account = view.data
        
        // Rows whose data is not an FundingAccount, or a host that is not an AppCompatActivity, open
        // nothing.
        if (context is AppCompatActivity && account is FundingAccount) {
            FragmentNavigator.replaceFragment(context, detailFactory(account), null, true, null, 0, 26)
        }
    }
}
