/*
 * Builds RIB/IBAN streams: a list grouped by account category, a per-account detail, and a request
 * that sends one by e-mail. The list combines the cached uncategorized RIB/IBAN request with the
 * accounts stream, both subscribed on IO threads; RibIbanCombiner copies category name and code
 * from the account with the same webid, sorts by category position and groups by category name. An
 * error from either source is emitted as is, and a success needs both sources to have succeeded.
 * The detail stream is cached per webId, while the mail request is not cached.
 */
package app.core

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class RibIbanRepository: CacheUtils() {

    val ribIbanCombined: EntryObservable
        get() {
            // Create Reactive Stream
            val entityId = EntityId("RIB_IBAN_LIST_ID")
            // combineLatest emits only after both sources have emitted once, then again on each
            // new item from either, so the combiner runs for every latest pair.
            val categorizedListObservable = Observable.combineLatest(
                createUncategorizedRibIbanList().subscribeOn(Schedulers.io()),
                AccountStreams.getAccountsStream(AccountStreams()).observable.subscribeOn(Schedulers.io()),
                RibIbanCombiner
            )
            return EntryObservable(entityId, categorizedListObservable, false)
        }

    /**
     * Called by [ribIbanCombined]
     */
    private fun createUncategorizedRibIbanList(): Observable<BaseResult> {
        val entityId = EntityId("RIB_IBAN_LIST_UNCATEGORIZED_ID")
        return CacheUtils.cachedObservable(entityId, LstribRequest().observe(), cache)
    }

    object RibIbanCombiner :
        BiFunction<BaseResult, BaseResult, BaseResult> {
        override fun apply(ribIbanResult: BaseResult, accountResult: BaseResult): BaseResult {

            val results = arrayOf(ribIbanResult, accountResult)
            return when {
                // The array order puts the RIB/IBAN result first, so when both sources fail its
                // error is the one emitted.
                results.any { it is ReactiveStreamError } -> results.first { it is ReactiveStreamError }
                ribIbanResult is ReactiveStreamSuccess && accountResult is ReactiveStreamSuccess -> {

                    val accounts = (accountResult.response as AccountsResponse<*>).accounts
                    val ribIbanAccountList = (ribIbanResult.response as ItemListResponse).objects

                    val accountDetailsList = ribIbanAccountList.map {
                        // An entry with no account of the same webid gets a null category name and
                        // code, which sorts it first and groups it under a null key.
                        val account = accounts.firstOrNull { account -> account.webid == it.webid }
                        it.categoryName = account?.categoryName
                        it.categoryCode = account?.categoryCode
                        it
                    }.sortedWith(CategoryCodeComparator()).groupBy { it.categoryName }

                    ReactiveStreamSuccess(RibIbanListResponse(accountDetailsList))
                }
                else -> LoadingResult()
            }
        }
        class CategoryCodeComparator : Comparator<AccountDetails> {
            override fun compare(o1: AccountDetails, o2: AccountDetails): Int {
                val position1 = o1.categoryCode?.position
                val position2 = o2.categoryCode?.position
                // Equal positions, including both null, compare as 0; a null position sorts before
                // any number. Example: positions null, 2, 1 sort as null, 1, 2.
                return if (position1 == position2) 0 else when {
                    position1 == null -> -1
                    position2 == null -> 1
                    else -> position1.compareTo(position2)
                }
            }
        }
    }

    fun ribIbanDetail(webId: String): EntryObservable {
        // Embedding webId in the key gives each account its own cache entry.
        val uid = "RIB_IBAN_DETAIL_ID $webId"
        val entityId = EntityId(uid)
        return EntryObservable(EntityId(uid), CacheUtils.cachedObservable(entityId, DetribRequest(webId).observe(), cache), false)
    }

    companion object {

        /**
         * Get [EntryObservable] sending the RIB/IBAN of the account [webId] by e-mail to [email].
         */
        fun sendRibIbanMail(
            webId: String,
            email: String,
            message: String?
        ): EntryObservable {
            val entityId = EntityId("RIB_IBAN_SEND_MAIL_ID")
            // Unlike the list and detail streams, this one is not passed through cachedObservable,
            // so each call sends a fresh request.
            return EntryObservable(entityId, MessageRequest(webId, email, message).observe(), false)
        }
    }
}
