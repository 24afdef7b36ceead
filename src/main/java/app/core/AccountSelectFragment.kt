/*
 * Loads the user's bank accounts from a cached hot stream and shows them as checkable rows, and
 * sends each check change to the server as a stream of its own. AccountsSubscriberInitializer
 * builds the list subscriber lazily. It wires in an error dialog whose retry (RetryHandler) calls
 * reloadAccounts again, plus a shimmer layout as the loading view. AccountsSubscriber casts each
 * success to an accounts response and hands the list to renderAccounts, which replaces all the
 * items.
 */
package app.core

import android.os.Bundle
import com.creatis_prod.bad.R

/**
 * Lists the user's accounts with a check box each, to choose the accounts the budget features
 * follow (AccountSelectActivity). Checking or unchecking an account saves the choice at once.
 */
class AccountSelectFragment : FloatingActionFragment() {

    /**
     * Created on first access, from onCreate, and the same instance serves every later reload.
     */
    private val accountsSubscriber by lazy(AccountsSubscriberInitializer(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reloadAccounts()
    }

    fun reloadAccounts() {
        HotStreamCache.subscribe(AccountStreams().bankConnections, accountsSubscriber)
    }

    fun renderAccounts(accounts: List<BankAccount>) {
        val items = ArrayList<ItemWrapper>()
        // Each account becomes one row whose check state starts from isSelected; a null isSelected
        // counts as unchecked.
        accounts.mapTo(items) { CheckableItem(-5502, it, it.isSelected == true) }
        setItems(items, true)
    }

    override fun createHolder(viewType: Int): BindableItemView = AccountView(context, viewType)

    /**
     * A tap flips the account's check box and sends the new choice; the account follows it once
     * the server has accepted it.
     */
    override fun bindViewHolder(data: Any?, viewHolder: ItemViewHolder, item: ItemWrapper) {
        val account = data as? BankAccount ?: return
        val checkableItem = item as? CheckableItem ?: return
        checkableItem.toggle()
        val request = AccountsManagerRequest(account.webid, checkableItem.isChecked).observe()
            .map(AccountCheckedApplier(account, checkableItem))
        // The stream id carries the account's webid, so requests for different accounts get
        // separate entries; on error the dialog's retry reloads the whole list rather than
        // resending this one request.
        HotStreamCache.subscribe(
            EntryObservable(EntityId("PFM_ACCOUNTS_SELECTION_UPDATE_STREAM_ID ${account.webid}"), request, false),
            object : StreamHandler(ErrorDialogController(this) { reloadAccounts() }) {
                override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                }
            })
    }
}


class AccountsSubscriberInitializer(private val owner: AccountSelectFragment) : () -> AccountsSubscriber {
    override fun invoke(): AccountsSubscriber {
        val errorHandler = ErrorDialogController(owner, RetryHandler(owner))
        return AccountsSubscriber(
            owner,
            errorHandler,
            LayoutFragmentLauncher(owner, R.layout.re_fragment_account_overview_shimmer)
        )
    }
}

class RetryHandler(private val owner: AccountSelectFragment) : (ReactiveStreamError) -> Unit {
    override fun invoke(error: ReactiveStreamError) {
        owner.reloadAccounts()
    }
}

class AccountsSubscriber(
    private val owner: AccountSelectFragment, errorHandler: ResultHandler, loading: FragmentProvider
) : StreamHandler(
    errorHandler,
    loading
) {
    override fun onResult(
        streamEntry: EntityId,
        result: ReactiveStreamSuccess
    ) {
        // Unchecked cast: a response of any other type throws ClassCastException here.
        val reactive = result.response as AccountsResponse<BankAccount>
        owner.renderAccounts(reactive.accounts)
    }
}
