package app.core

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Loads the user's accounts and their operations from the bank's web services. The accounts list
 * and the first page of each account's operations are kept in the session cache.
 */
class AccountRepository : CacheUtils() {

    /**
     * All the accounts of the user (banque/PFMPRC.html), as an AccountsResponse of BankAccount.
     */
    fun getAccountsStream(): EntryObservable {
        val request = SynchronizeRequest(SynchronizeRequest.SynchronizeMode.DEFAULT, false).observe()
            .map(AccountsListMapper)
        return EntryObservable(
            NamedStreamId(ACCOUNTS_STREAM_ID),
            CacheUtils.cachedObservable(NamedStreamId(ACCOUNTS_CACHE_ID), request, cache),
            false
        )
    }

    /**
     * One page of the account's operations (LSTMVT2.html), newest first, as an OperationsPage whose
     * pagination key asks for the next page; a null key asks for the first page, which is cached.
     */
    fun operationsStream(account: FundingAccount?, paginationKey: String? = null): EntryObservable {
        val webid = account?.webid.orEmpty()
        val request = LstmvtRequest(webid, paginationKey).observe().map(OperationsPageMapper)
        val streamId = NamedStreamId("$OPERATIONS_STREAM_ID $webid ${paginationKey.orEmpty()}")
        val observable = if (paginationKey == null) {
            CacheUtils.cachedObservable(NamedStreamId("$OPERATIONS_CACHE_ID $webid"), request, cache)
        } else {
            request
        }
        return EntryObservable(streamId, observable, false)
    }

    /**
     * The cards of the account with their outstanding of the month ("M" current, "M-1" previous)
     * (ENCCPT2.html), as a CardsResponse.
     */
    fun getAccountCardsStream(account: FundingAccount?, timeFrame: String?): EntryObservable {
        val webid = account?.webid.orEmpty()
        val month = timeFrame ?: FundingAccount.CURRENT_MONTH_OUTSTANDING_CARD
        return EntryObservable(
            NamedStreamId("$ACCOUNT_CARDS_STREAM_ID $webid $month"),
            EncCptRequest(webid, month).observe().map(CardsMapper),
            false
        )
    }

    /**
     * The operations of the month (ENCCRT2.html) of the account's card, named by its order (a
     * preferred object's card keeps it as its index; the first card when it has none), as an
     * OperationsPage.
     */
    fun getCardTransactionsStream(account: FundingAccount?, timeFrame: String?, card: Card?): EntryObservable {
        val webid = account?.webid.orEmpty()
        val month = timeFrame ?: FundingAccount.CURRENT_MONTH_OUTSTANDING_CARD
        val order = (card as? OrderInfo)?.ordre?.toIntOrNull() ?: (card as? CardRecord2)?.index?.takeIf { it > 0 } ?: 1
        return EntryObservable(
            NamedStreamId("$CARD_OPERATIONS_STREAM_ID $webid $month ${card?.cardNumber.orEmpty()}"),
            EncCrtRequest(webid, order, month).observe().map(OperationsPageMapper),
            false
        )
    }

    /**
     * Success holding true when the server gives no preferred object for the home screen (so the
     * full accounts list must be used), false when it gives some.
     */
    fun optimisedPreferredAccounts(): Observable<BaseResult> =
        PageRequest().applyFilters().map(NoPreferredObjectMapper)

    /**
     * Reads the operations of a LSTMVT or ENCCRT answer into an OperationsPage; other
     * results pass through.
     */
    private object OperationsPageMapper : Function<BaseResult, BaseResult> {
        override fun apply(result: BaseResult): BaseResult {
            if (result !is ReactiveStreamSuccess) {
                return result
            }
            val page = when (val response = result.response) {
                is KdResponse -> response.objects?.let { OperationsPage(it.operations, it.paginationKey) }
                is TListResponse -> OperationsPage(response.objects ?: ArrayList<LabelledAddress>())
                else -> null
            }
            return ReactiveStreamSuccess(page ?: OperationsPage(ArrayList<Operation>()), result.headers)
        }
    }

    /**
     * Reads the cards of an ENCCPT answer into a CardsResponse; other results pass through.
     */
    private object CardsMapper : Function<BaseResult, BaseResult> {
        override fun apply(result: BaseResult): BaseResult {
            if (result !is ReactiveStreamSuccess) {
                return result
            }
            val cards = ((result.response as? GenericResponse<*>)?.objects as? CardsResponse) ?: CardsResponse(ArrayList())
            return ReactiveStreamSuccess(cards, result.headers)
        }
    }

    private object NoPreferredObjectMapper : Function<BaseResult, BaseResult> {
        override fun apply(result: BaseResult): BaseResult {
            if (result !is ReactiveStreamSuccess) {
                return result
            }
            val preferredObjects = (result.response as? PfmResponse)?.preferredObjects
            return ReactiveStreamSuccess(preferredObjects.isNullOrEmpty())
        }
    }

    companion object {
        const val ACCOUNTS_STREAM_ID = "ACCOUNTS_STREAM_ID"
        const val ACCOUNTS_CACHE_ID = "ACCOUNTS_CACHE_ID"
        const val OPERATIONS_STREAM_ID = "ACCOUNT_OPERATIONS_STREAM_ID"
        const val OPERATIONS_CACHE_ID = "ACCOUNT_OPERATIONS_CACHE_ID"
        const val ACCOUNT_CARDS_STREAM_ID = "ACCOUNT_CARDS_STREAM_ID"
        const val CARD_OPERATIONS_STREAM_ID = "CARD_OPERATIONS_STREAM_ID"
    }
}
