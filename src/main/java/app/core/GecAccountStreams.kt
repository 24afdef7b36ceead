/*
 * Builds the credit account streams. Repository accounts are filtered into loan products, each
 * loan waits for its own characteristics and disclaimer web service results, and the list is then
 * merged with SEP and late payment data. Results travel as BaseResult values. Most mergers let a
 * LoadingResult win, mutate a success in place and re-emit it, and pass other results through. The
 * loans seen downstream are therefore the same instances that the characteristics, sep and zeroing
 * steps filled in. Per-account streams are cached under ids suffixed with the account webid.
 */
package app.core

import android.text.TextUtils
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

/**
 * Builds on CacheUtils, using its cachedObservable and cache to keep each result stream under a
 * NamedStreamId. Nested mappers receive this instance as streams when they have to build further
 * cached streams.
 */
class GecAccountStreams : CacheUtils() {

    /**
     * Combines the cached account list with the live sep stream and the late payment status.
     * combineLatest emits only after all three have emitted, then again on each new value from any
     * of them, and LatePaymentSepMerger decorates the accounts every time.
     */
    fun allAccountsStream(): Observable<BaseResult> {
        val latePaymentStatus = AccountStreamService().getLatePaymentStatus()
        return cachedObservable(NamedStreamId("ALL_ACCOUNTS_WITH_SEP_CACHE_ID"),
                Observable.combineLatest(
                        accountsCacheStreams().observable,
                        AccountStreamService().getSepStream(),
                        latePaymentStatus,
                        LatePaymentSepMerger
                ), cache)
    }

    /**
     * Loading from any input wins. Otherwise a successful account list is annotated in place and
     * the same result object is returned. A failed sep or late payment input leaves the accounts
     * untouched, and a failed account list is returned as is.
     */
    object LatePaymentSepMerger : Function3<BaseResult, BaseResult, BaseResult, BaseResult> {

        override fun apply(accountsResult: BaseResult, sepResult: BaseResult, latePaymentResult: BaseResult) =
                when {
                    accountsResult is LoadingResult || sepResult is LoadingResult || latePaymentResult is LoadingResult -> LoadingResult()
                    accountsResult is ReactiveStreamSuccess -> {
                        // The response is expected to be the AccountsResponse that
                        // ThreeWayResultMerger builds.
                        val accounts = (accountsResult.response as AccountsResponse<LoanProduct>).accounts
                        // The safe cast compared with true means a null, false or failed late
                        // payment status leaves every hasLatePayment flag alone.
                        if ((latePaymentResult as? ReactiveStreamSuccess)?.response == true) {
                            accounts.forEach { it.characteristics?.hasLatePayment = true }
                        }
                        ((sepResult as? ReactiveStreamSuccess)?.response as? SimpleResponse)?.objects?.let { sepInfo ->
                            accounts.forEach { account ->
                                account.internalContractRef?.let {
                                    // Whatever correspondingSepAccount returns for this contract
                                    // reference, null included, overwrites account.sep on each
                                    // emission.
                                    account.sep = sepInfo.correspondingSepAccount(it)
                                }
                            }
                        }
                        accountsResult
                    }
                    else -> accountsResult
                }
    }

    /**
     * Builds the base account list. Repository accounts go through CreditAccountMapper, giving a
     * bare ArrayList of loans, and then through AccountCharacteristicsMapper, which waits for each
     * loan's characteristics. The list is cached and then wrapped into an AccountsResponse by
     * ThreeWayResultMerger.
     */
    private fun accountsCacheStreams(): EntryObservable {
        // These fixed successes with a null response satisfy combineLatest at once. They add no
        // accounts in ThreeWayResultMerger because a null response fails its ArrayList cast.
        val sepStream = Observable.just(ReactiveStreamSuccess(null))
        val latePaymentStatusStream = Observable.just(ReactiveStreamSuccess(null))
        val prc2AccountsCacheId = NamedStreamId("PRC2_ACCOUNTS_CACHE_ID")

        val prc2AccountsStream = AccountRepository().getAccountsStream().observable
                .map(CreditAccountMapper).flatMap(AccountCharacteristicsMapper(this))

        val prc2CachedStream = cachedObservable(prc2AccountsCacheId, prc2AccountsStream, cache)
        // The stream id and the cache id below use the same name string.
        val allAccountsStreamId = NamedStreamId("ALL_ACCOUNTS_CACHE_ID")
        val allAccountsCacheId = NamedStreamId("ALL_ACCOUNTS_CACHE_ID")
        // The argument order maps to ThreeWayResultMerger's gec, mcrf and prc2 parameters, and
        // only prc2 carries accounts here.
        val allAccountsOldStream = Observable.combineLatest(
                sepStream,
                latePaymentStatusStream,
                prc2CachedStream,
                ThreeWayResultMerger
        )
        return EntryObservable(allAccountsStreamId,
                cachedObservable(allAccountsCacheId, allAccountsOldStream, cache), false)
    }

    /**
     * Per-account stream keyed by webid: the characteristics and disclaimer requests are combined
     * by DisclaimerMerger and cached, so two calls for the same webid use the same ids.
     */
    fun characteristicsStream(account: LoanProduct) =
            EntryObservable(NamedStreamId("GEC_CHARAC_STREAM_ID ${account.webid}"),
                    cachedObservable(NamedStreamId("GEC_CHARAC_CACHE_ID ${account.webid}"),
                            Observable.combineLatest(characteristicsObservable(account), disclaimerObservable(account),
                                    DisclaimerMerger), cache), false)


    /*
    Characteristics query
     */
    private fun characteristicsObservable(account: LoanProduct) =
            WebserviceRequest("WS_GECWEB.html", account.webid, WebserviceRequest.WebserviceType.CHARACTERISTIC,
                    if (account.typcdt == "REN") WebserviceRequest.CreditType.REVOLVING else WebserviceRequest.CreditType.LOAN,
                    null, null, null, null, 0).observe()

    /*
    Disclaimer query
     */
    private fun disclaimerObservable(account: LoanProduct) =
            account.takeIf { it.typcdt == "REN" && account.sep?.hasLegalInfo == true }?.let {
                // A disclaimer is fetched only for REN accounts whose sep has legal info. Any
                // other account gets a ReactiveStreamError instead, so combineLatest still emits,
                // and DisclaimerMerger then sets the disclaimer to null.
                WebserviceRequest("WS_GECWEB.html", it.webid, WebserviceRequest.WebserviceType.DISCLAIMER,
                        null, null, null, null, null, 0).observe()
            } ?: Observable.just(ReactiveStreamError())

    /**
     * Writes the disclaimer text into the characteristics response objects and returns the
     * characteristics result itself. A failed disclaimer, or one without a PayloadResponse, sets
     * the field to null and overwrites any earlier text.
     */
    object DisclaimerMerger : BiFunction<BaseResult, BaseResult, BaseResult> {
        override fun apply(characResult: BaseResult, disclaimerResult: BaseResult) = when {
            characResult is LoadingResult || disclaimerResult is LoadingResult -> LoadingResult()
            characResult is ReactiveStreamSuccess -> {
                (characResult.response as OperationResponse).objects.disclaimer =
                        ((disclaimerResult as? ReactiveStreamSuccess)?.response as? PayloadResponse)?.objects?.text
                characResult
            }
            else -> characResult
        }
    }

    /**
     * Holds back the account list until each loan's characteristics have arrived.
     * CharacteristicsEnricher fills each LoanProduct in place, so the list result emitted
     * afterwards is the original object, now enriched.
     */
    class AccountCharacteristicsMapper(private val streams: GecAccountStreams) : Function<BaseResult, Observable<out BaseResult>> {
        override fun apply(gecAccountsResult: BaseResult) =
                when {
                    gecAccountsResult is ReactiveStreamSuccess -> {

                        // A response that is not an ArrayList gives null here. Like an empty list,
                        // it leads to the unchanged result being emitted.
                        val loans = gecAccountsResult.response as? ArrayList<LoanProduct>
                        val characteristicsStreams = ArrayList<Observable<*>>()

                        loans?.forEach {
                            //Load each account's characteristics in its own stream
                            accountWithCharacteristics(streams, it).let {
                                characteristicsStreams.add(it)
                            }
                        }

                        //Zip the characteristics streams into the accounts result.
                        if (characteristicsStreams.size > 0) {
                            // zip pairs the n-th emission of every per-loan stream, so one
                            // combined value comes out per round. Each stream is subscribed on the
                            // computation scheduler.
                            Observable.zip(characteristicsStreams.map { it.subscribeOn(Schedulers.computation()) }, GecAccountsFirstResult(gecAccountsResult))
                        } else Observable.just(gecAccountsResult)
                    }
                    else -> Observable.just(gecAccountsResult)
                }

        /**
         * Reduces one zip round to a single result. The first error in stream order wins, then any
         * loading, and otherwise the original accounts result is returned. Example: a round of
         * [success, error, loading] yields that error, and [success, loading, success] yields a
         * new LoadingResult.
         */
        class GecAccountsFirstResult(private val gecAccountsResult: BaseResult) : Function<Array<Any>, BaseResult> {

            override fun apply(streamResults: Array<Any>): BaseResult {
                if (streamResults.any { it is ReactiveStreamError }) {
                    return streamResults.asSequence().filter { it is ReactiveStreamError }.first() as BaseResult
                } else if (streamResults.any { it is LoadingResult }) {
                    return LoadingResult()
                } else {
                    return gecAccountsResult
                }
            }
        }
    }

    /**
     * Keeps only accounts with appCode 7 or 5 and converts each into a new LoanProduct. Code 7
     * becomes typcdt REN, which later selects the REVOLVING credit type, and 5 becomes AMO. The
     * result wraps a bare ArrayList, the shape that AccountCharacteristicsMapper and
     * ThreeWayResultMerger cast to.
     */
    object CreditAccountMapper : Function<BaseResult, BaseResult> {

        override fun apply(t: BaseResult) = when {
            t is ReactiveStreamSuccess -> ReactiveStreamSuccess(ArrayList(
                    (t.response as AccountsResponse<*>).accounts.filter {
                        it.appCode == 7 || it.appCode == 5
                    }.map {
                        LoanProduct().also { account ->
                            account.webid = it.webid
                            account.typcdt = if (it.appCode == 7) "REN" else "AMO"
                            account.productCode = it.productCode
                            account.name = it.name
                            account.externalContractRef = it.externalContractRef
                            account.internalContractRef = it.internalContractRef

                            account.characteristics = Characteristics()
                            // The agreed overdraft is negated: an overdraft amount of 1000 gives a
                            // borrowedAmount of -1000 in the same currency. With no overdraft it
                            // stays null.
                            val borrowedAmount = it.agreedOverdraft?.run {
                                Money(-amount, currency)
                            }
                            account.characteristics?.borrowedAmount = borrowedAmount
                            // availableAmount is borrowedAmount.add of this amount, and it is null
                            // when either value is missing.
                            val currentAmount = it.getAmount(true)
                            account.characteristics?.availableAmount =
                                    if (currentAmount != null && borrowedAmount != null) borrowedAmount.add(currentAmount) else null
                        }
                    }))
            else -> t
        }
    }

    /**
     * Returns the first account whose webid equals the given one from an AccountsResponse success.
     * No match becomes a ReactiveStreamError, and non-success results pass through.
     */
    class WebIdAccountFinder(private val streams: GecAccountStreams, private val webId: String) : Function<BaseResult, Observable<out BaseResult>> {
        override fun apply(t: BaseResult) =
                when {
                    t is ReactiveStreamSuccess -> {
                        (t.response as AccountsResponse<LoanProduct>).accounts
                                .firstOrNull { it.webid == webId }?.let {
                                    Observable.just(ReactiveStreamSuccess(it))
                                } ?: Observable.just(ReactiveStreamError() as BaseResult)

                    }
                    else -> Observable.just(t)
                }
    }

    /**
     * Attaches zeroing data to accounts whose sep has zeroing, each through a cached request keyed
     * by webid, and then re-emits the same accounts result.
     */
    class ZeroingStreamsMapper(private val streams: GecAccountStreams) : Function<BaseResult, Observable<out BaseResult>> {
        override fun apply(accountsResult: BaseResult) =
                when {
                    accountsResult is ReactiveStreamSuccess -> {

                        val accounts = (accountsResult.response as AccountsResponse<LoanProduct>).accounts
                        val zeroingStreams = ArrayList<Observable<*>>()

                        // Accounts without sep or zeroing get a single Unit placeholder, so that
                        // stream index i always matches accounts[i] in ZeroingResultsCombiner.
                        accounts.forEach { account ->
                            //Cache each account's zeroing stream under its own id
                            account.sep?.takeIf { it.hasZeroing }?.let {
                                val streamId = NamedStreamId("GEC_ZEROING_STREAM_ID ${account.webid}")
                                val cacheId = NamedStreamId("GEC_ZEROING_CACHE_ID ${account.webid}")
                                val stream = WebserviceRequest("WS_GECWEB.html", account.webid, WebserviceRequest.WebserviceType.ZEROING,
                                        if (account.typcdt == "REN") WebserviceRequest.CreditType.REVOLVING else WebserviceRequest.CreditType.LOAN,
                                        null, null, null, null, 0).observe()

                                EntryObservable(streamId,
                                        CacheUtils.observeWithCache(streams, cacheId, stream) as Observable<out BaseResult>, false).observable.let {
                                    zeroingStreams.add(it)
                                }
                            } ?: zeroingStreams.add(Observable.just(Unit))
                        }
                        //Combine the latest zeroing results into the accounts result.
                        if (zeroingStreams.isNotEmpty()) {
                            // combineLatest waits for every per-account stream, the Unit
                            // placeholders included, and then recombines on each new zeroing
                            // result.
                            Observable.combineLatest(zeroingStreams, ZeroingResultsCombiner(accounts, accountsResult))
                        } else Observable.just(accountsResult)
                    }
                    else -> Observable.just(accountsResult)
                }

        /**
         * An error, and then loading, short-circuits. Otherwise each non-Unit entry is a success
         * whose PResponse objects become the matching account's zeroingInfo. Example: accounts [A
         * with zeroing, B without] give results [success(p), Unit], so A.zeroingInfo becomes
         * p.objects and B is left alone.
         */
        class ZeroingResultsCombiner(private val accounts: ArrayList<LoanProduct>,
                                     private val accountsResult: BaseResult) : Function<Array<Any>, BaseResult> {
            override fun apply(zeroingResults: Array<Any>): BaseResult {
                when {
                    zeroingResults.any { it is ReactiveStreamError } -> return zeroingResults.first { it is ReactiveStreamError } as BaseResult
                    zeroingResults.any { it is LoadingResult } -> return zeroingResults.first { it is LoadingResult } as BaseResult
                    else -> for (i in zeroingResults.indices) {
                        if (zeroingResults[i] != Unit) {
                            val loanMovement = (zeroingResults[i] as ReactiveStreamSuccess).response as PResponse
                            accounts[i].zeroingInfo = loanMovement.objects
                        }
                    }
                }
                return accountsResult
            }
        }
    }

    /**
     * Operations history for one account. REN selects REVOLVING and anything else LOAN, and a null
     * webid becomes an empty string. The stream id and the cache id share the same name.
     */
    fun operationsStream(account: LoanProduct) =
            EntryObservable(NamedStreamId("GEC_OPERATIONS_CACHE_ID ${account.webid}"),
                    operationsObservable(if (account.typcdt == "REN") WebserviceRequest.CreditType.REVOLVING else WebserviceRequest.CreditType.LOAN, account.webid.orEmpty()), false)

    /**
     * The HISTORIC request is mapped to an OperationsPage before it is cached.
     */
    private fun operationsObservable(loanType: WebserviceRequest.CreditType, webid: String) =
            cachedObservable(NamedStreamId("GEC_OPERATIONS_CACHE_ID $webid"),
                    WebserviceRequest("WS_GECWEB.html", webid, WebserviceRequest.WebserviceType.HISTORIC, loanType, null, null, null, null, 0).observe().map(LstMvtOperationsMapper),
                    cache)


    companion object {

        // Characteristics for one loan, with each success copied into that loan by
        // CharacteristicsEnricher.
        fun accountWithCharacteristics(streams: GecAccountStreams, gecAccount: LoanProduct) =
                streams.characteristicsStream(gecAccount).observable.map(CharacteristicsEnricher(gecAccount))

        // Turns each sep emission into an optional follow-up credit notification.
        fun followUpCreditStream() = EntryObservable(NamedStreamId("FOLLOW_UP_CREDIT_MESSAGE_STREAM_ID"),
                AccountStreamService().getSepStream().flatMap(FollowUpCreditMessageMapper), false)

        // On a ReactiveStreamError, subscribes the advisor info stream through HotStreamCache. Any
        // other result is ignored.
        object ErrorLogger : Consumer<BaseResult> {
            override fun accept(t: BaseResult?) {
                if (t is ReactiveStreamError) {
                    HotStreamCache.subscribe(
                            SupportStreams.advisorInfoStream(SupportStreams()))
                }
            }
        }

        // Wraps the operations of a KdResponse into an OperationsPage. Among details with a
        // non-empty libelle and valeur, one with no type whose valeur parses as Money is typed
        // MONTANTDEVISE. The filter only chooses what to retype: empty details stay in the
        // operation, and each operation is returned as the same mutated object.
        object LstMvtOperationsMapper : Function<BaseResult, BaseResult> {

            override fun apply(reactiveStreamResponse: BaseResult) = when {
                reactiveStreamResponse is ReactiveStreamSuccess -> {
                    ReactiveStreamSuccess(
                            (reactiveStreamResponse.response as KdResponse).objects.operations.map {
                                it.details.filter {
                                    !TextUtils.isEmpty(it.libelle) && !TextUtils.isEmpty(it.valeur)
                                }.forEach {
                                    if(it.type == null && Money.parse(it.valeur) != null) {
                                        it.type = FormField.ValueType.MONTANTDEVISE
                                    }
                                }
                                it
                            }.let { OperationsPage(ArrayList(it)) })
                }
                else -> reactiveStreamResponse
            }
        }

        // Copies a characteristics response into the given loan and returns the result unchanged.
        // Entries of the first section become FormFields typed by their value class. After that,
        // the funding request flag is copied and AccountElementParser reads the new elements, but
        // only when firstSectionEntries is non-null. Footnotes are appended on every emission.
        class CharacteristicsEnricher(private val gecAccount: LoanProduct) : Function<BaseResult, BaseResult> {
            override fun apply(t: BaseResult) = when {
                t is ReactiveStreamSuccess -> {

                    (t.response as? OperationResponse)?.objects?.apply {
                        this.firstSectionEntries()?.let { fields ->
                            gecAccount.characteristics?.apply {
                                // Replaces any earlier elements list rather than adding to it.
                                elements = ArrayList(fields.map {
                                    FormField().also { field ->
                                        field.libelle = it.key
                                        field.valeur = it.value
                                        field.type = when (it.typedValue) {
                                            is Money -> FormField.ValueType.MONTANTDEVISE
                                            is RateFormatters -> FormField.ValueType.TAUX
                                            is DateValue -> FormField.ValueType.DATE
                                            else -> FormField.ValueType.STRING
                                        }
                                    }
                                })
                            }
                            // Copied only when non-null, so the loan keeps its existing value
                            // otherwise.
                            hasExistingFundingRequest?.let { gecAccount.isHasExistingFundingRequest = it }
                            gecAccount.characteristics?.let {
                                AccountElementParser.parseElements(it)
                            }
                        }
                        footNotes?.forEach { gecAccount.characteristics?.footNotes?.add(it) }
                    }
                    t
                }
                else -> t
            }
        }

        // Reduces the two results to an empty success or an error. Loading from either side gives
        // loading, a gec success is enough, and otherwise an mcrf success with a non-empty list
        // also counts. In the remaining case the gec error is copied with returnCode 42421020.
        // Example: a gec error with an empty mcrf list yields that copied error.
        object GecMcrfMerger : BiFunction<BaseResult, BaseResult, BaseResult> {
            override fun apply(gecResult: BaseResult, mcrfResult: BaseResult) = when {
                gecResult is LoadingResult || mcrfResult is LoadingResult -> LoadingResult()
                gecResult is ReactiveStreamSuccess -> ReactiveStreamSuccess()
                mcrfResult !is ReactiveStreamError
                        && ((mcrfResult as? ReactiveStreamSuccess)?.response as? ArrayList<*>)?.isNotEmpty() == true -> ReactiveStreamSuccess()
                else -> (gecResult as ReactiveStreamError).copy(returnCode = 42421020)
            }
        }

        // Emits a success whose response is an IMPORTANT FeedNotification when any sep account has
        // follow-up credit, and a success with a null response otherwise. The notification links
        // natively to the follow-up URL from resources. Failures pass through unchanged.
        object FollowUpCreditMessageMapper : Function<BaseResult, Observable<out BaseResult>> {
            override fun apply(result: BaseResult) =
                    when {
                        result is ReactiveStreamSuccess -> {
                            (result.response as SimpleResponse).let {
                                val deepLink = SpidLink(DeepLinkDestination.APP_WEBSITE.scheme,
                                        SpidLink.LinkType.NATIVE,
                                        parameters = hashMapOf<String, Any>("linkID"
                                                to App.getApplication().getString(R.string.url_credit_follow_up)))
                                (it.objects.sepAccounts.any { it.hasFollowUpCredit }.takeIf { it }?.let {
                                    FeedNotification(
                                        title = App.getApplication().getString(R.string.notif_credit_follow_up_title),
                                        content = App.getApplication().getString(R.string.notif_credit_follow_up_message),
                                        date = DateValue(),
                                        link = deepLink,
                                        isNew = true,
                                        priority = NotificationPriority.IMPORTANT
                                    )
                                })
                            }.let {
                                Observable.just(ReactiveStreamSuccess(it))
                            }
                        }
                        else -> Observable.just(result)
                    }
        }
    }

    /**
     * Loading anywhere yields loading. If any input succeeded, the loan lists of all successful
     * inputs are concatenated in argument order into one AccountsResponse, and successes whose
     * response is not an ArrayList add nothing. Example: a prc2 success with two loans plus the
     * two null-response successes gives an AccountsResponse of those two loans. Otherwise the
     * first error is returned.
     */
    object ThreeWayResultMerger :
            Function3<BaseResult, BaseResult, BaseResult, BaseResult> {
        override fun apply(gec: BaseResult, mcrf: BaseResult, prc2: BaseResult) = listOf(gec, mcrf, prc2).run {
            when {
                any { it is LoadingResult } -> LoadingResult()
                any { it is ReactiveStreamSuccess } -> {
                    val combinedGecAcounts = ArrayList<LoanProduct>()

                    filterIsInstance<ReactiveStreamSuccess>().forEach {
                        (it.response as? ArrayList<LoanProduct>)?.let { accounts ->
                            combinedGecAcounts.addAll(accounts)
                        }
                    }
                    ReactiveStreamSuccess(
                            AccountsResponse(combinedGecAcounts))
                }
                else -> {
                    filterIsInstance<ReactiveStreamError>().run {
                        first()
                    }
                }
            }
        }
    }
}
