package app.core

import io.reactivex.Observable

/**
 * The account streams the screens subscribe to: the accounts list, one account found by its web
 * id, an account's operations, cards and card operations. A refresh of the accounts
 * (setupCaches) drops the cached lists and reloads every account stream on screen.
 */
open class AccountStreams : CacheUtils() {

    /**
     * All the accounts of the user, with their PFM state and bank.
     */
    val bankConnections: EntryObservable
        get() = AccountRepository().getAccountsStream()

    /**
     * The account with this web id, taken from the accounts list; an error when no account has it.
     */
    fun getAccountStream(accountId: String?): EntryObservable {
        val observable = AccountRepository().getAccountsStream().observable.map { result ->
            if (result is ReactiveStreamSuccess) {
                val accounts = (result.response as? AccountsResponse<*>)?.accounts.orEmpty()
                accounts.firstOrNull { it.webid == accountId }?.let { ReactiveStreamSuccess(it) }
                    ?: ReactiveStreamError()
            } else {
                result
            }
        }
        return EntryObservable(NamedStreamId("ACCOUNT_STREAM_ID ${accountId.orEmpty()}"), observable, false)
    }

    /**
     * A page of the account's operations; forceRefresh drops the cached first page before loading.
     */
    fun operationsStream(account: FundingAccount?, paginationKey: String?, forceRefresh: Boolean): EntryObservable {
        if (forceRefresh && paginationKey == null) {
            CacheUtils.removeCached(this, NamedStreamId("${AccountRepository.OPERATIONS_CACHE_ID} ${account?.webid.orEmpty()}"))
        }
        return AccountRepository().operationsStream(account, paginationKey)
    }

    /**
     * The card summary of the account (its card, limit, balances and latest card operations).
     */
    fun getIcardStream(account: FundingAccount?): EntryObservable = buildIcardStream(account, "ICARD")

    /**
     * Same card summary under a stream id starting with eventPrefix, so each screen has its own
     * stream while the answer is shared through the cache.
     */
    fun buildIcardStream(account: FundingAccount?, eventPrefix: String): EntryObservable {
        val webid = account?.webid.orEmpty()
        val request: Observable<BaseResult> = ReferenceProductRequest(account?.productRef, webid).observe()
        return EntryObservable(
            NamedStreamId("$eventPrefix $webid"),
            CacheUtils.cachedObservable(NamedStreamId("ICARD_CACHE_ID $webid"), request, cache),
            false
        )
    }

    /**
     * The account's cards for the month ("M" or "M-1").
     */
    fun getAccountCardsStream(account: FundingAccount?, month: String?): EntryObservable =
        AccountRepository().getAccountCardsStream(account, month)

    /**
     * The card's operations of the month. The answer comes in one page, so the pagination key and
     * the refresh flag change nothing.
     */
    fun buildCardTransactionsStream(
        account: FundingAccount?,
        month: String?,
        card: Card?,
        paginationKey: String?,
        forceRefresh: Boolean
    ): EntryObservable = AccountRepository().getCardTransactionsStream(account, month, card)

    /**
     * True when PFM is on and the account takes part in it.
     */
    fun isPfmEnabledFor(account: FundingAccount?): Boolean =
        FeatureGate.isPfmFeatureEnabled(true) && isPfmAccount(account)

    /**
     * Drops the cached accounts and operations, then makes the account screens load them again.
     */
    fun setupCaches() {
        CacheUtils.removeCachedByKeyStart(this, AccountRepository.ACCOUNTS_CACHE_ID)
        CacheUtils.removeCachedByKeyStart(this, AccountRepository.OPERATIONS_CACHE_ID)
        invalidateHotStreams()
    }

    companion object {

        @JvmStatic
        fun getAccountsStream(streams: AccountStreams): EntryObservable = streams.bankConnections

        /**
         * A PFM account is a bank account selected for the budget features.
         */
        @JvmStatic
        fun isPfmAccount(account: FundingAccount?): Boolean =
            (account as? BankAccount)?.isSelected == true

        /**
         * Every account stream shown on screen loads again.
         */
        @JvmStatic
        fun invalidateHotStreams() {
            val accountStreams = HotStreamCache.hotStreamSubjects.keys.filter {
                it.id.startsWith(AccountRepository.ACCOUNTS_STREAM_ID) || it.id.startsWith("ACCOUNT_STREAM_ID")
                        || it.id.startsWith(AccountRepository.OPERATIONS_STREAM_ID) || it.id.startsWith("OVERVIEW_STREAM_ID")
            }
            HotStreamCache.emitResult(ReactiveHotStreamResult(CacheState.INVALIDATED), accountStreams)
        }
    }
}
