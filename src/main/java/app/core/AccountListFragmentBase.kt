package app.core

import androidx.appcompat.app.AppCompatActivity
import io.reactivex.Observable

abstract class AccountListFragmentBase @JvmOverloads constructor(
    private val detailFactory: (Account3) -> BaseFragment,
    private val sepFunctionCode: String,
    private val filterCode: String? = null
) : AccountOverviewFragment() {

    /**
     * Built on the first subscribeOverview call and reused afterwards, so error retries subscribe
     * the same handler.
     */
    private val accountsStream: Lazy<StreamHandler<Account3>> = lazy {
        val resultHandler = ErrorDialogController(this@AccountListFragmentBase, { this.subscribeOverview() })
        val loadingHandler = LoadingPresenter(this@AccountListFragmentBase)
        val emptyStateHandler = EmptyStateController<Account3>(this@AccountListFragmentBase, { _, it ->
            val response = it.response as? ArrayList<Account3>
            // A response that is not an ArrayList counts as empty.
            response == null || response.isEmpty()
        }, { filterCode })

        object : StreamHandler<Account3>(resultHandler, loadingHandler, emptyStateHandler) {
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                @Suppress("UNCHECKED_CAST")
                val accounts = result.response as ArrayList<Account3>

                // Zero or several accounts are listed; exactly one skips the list and opens its
                // detail directly.
                if (accounts.size != 1) {
                    this@AccountListFragmentBase.showAccounts(AccountsResponse(accounts))
                } else {
                    val context = this@AccountListFragmentBase.activity
                    if (context is AppCompatActivity) {
                        FragmentNavigator.pushFragment(context, detailFactory(accounts[0]))
                    }
                }
            }
        }
    }

    override fun loadPfmInit() {
    }

    /**
     * Does nothing, so the overview subscription is never removed by this class.
     */
    override fun unsubscribeOverview() {
    }

    override fun subscribeOverview() {
        val accountStreamService = AccountStreamService()
        // The function code is part of the stream id, so each code gets its own cached stream.
        HotStreamCache.subscribe(
            EntryObservable(
                NamedStreamId("SEP_FILTERED_ACCOUNTS_STREAM_ID $sepFunctionCode"),
                Observable.combineLatest(
                    AccountStreams.getAccountsStream(AccountStreams()).pfmStatusObservable(),
                    accountStreamService.sepStream,
                    FunctionCodeFilter(sepFunctionCode)
                )
            ),
            accountsStream.value
        )
    }

    override fun bindViewHolder(key: Any?, viewHolder: ItemViewHolder, view: ListItem<*>) {
        val context = activity
        val account = view.data
        
        // Rows whose data is not an Account3, or a host that is not an AppCompatActivity, open
        // nothing.
        if (context is AppCompatActivity && account is Account3) {
            FragmentNavigator.pushFragment(context, detailFactory(account), addToBackStack = true)
        }
    }
}
