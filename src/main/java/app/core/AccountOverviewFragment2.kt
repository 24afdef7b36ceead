package app.core

import com.creatis_prod.bad.R

/** Orders accounts by the position of their category code; accounts without one count as position 1. */
class CategoryPositionComparator<T> : Comparator<T> {
    /**
     * Elements that are not CategorizedAccount throw ClassCastException. Positions 0, null and 2
     * sort as 0, null (treated as 1), 2.
     */
    override fun compare(first: T, second: T): Int {
        return compareValues(
            (first as CategorizedAccount).categoryCode?.position ?: 1,
            (second as CategorizedAccount).categoryCode?.position ?: 1
        )
    }
}

class AccountsSubscriberInitializer(private val owner: AccountOverviewFragment2) : () -> AccountsSubscriber {
    override fun invoke(): AccountsSubscriber {
        // Retries from the error dialog go through RetryHandler, which reloads the accounts.
        val errorHandler = ErrorDialogController(owner, RetryHandler(owner))
        return AccountsSubscriber(
            owner,
            errorHandler,
            LayoutFragmentLauncher(owner, R.layout.re_fragment_account_overview_shimmer)
        )
    }
}

class RetryHandler(private val owner: AccountOverviewFragment2) : (ReactiveStreamError) -> Unit {
    /**
     * The error is ignored, and every failure leads to a full reload.
     */
    override fun invoke(error: ReactiveStreamError) {
        owner.reloadAccounts()
    }
}

class AccountsSubscriber(
    private val owner: AccountOverviewFragment2, errorHandler: FragmentHost, loading: FragmentProvider
) : RequestSender(
    errorHandler,
    loading
) {
    override fun onResult(
        streamEntry: EntityId,
        result: ReactiveStreamSuccess
    ) {
        val reactive = result.response as AccountsResponse<PFMAccount>
        owner.renderAccounts(reactive.accounts)
    }
}
