/*
 * Builds reactive streams of account holders for preferred accounts and cards, plus a widget
 * stream that appends credit widget accounts to them. A session check picks the path. When the
 * profile is partial and the repository reports no optimised preferred accounts, a cached paged
 * request is used. Otherwise, or when that request fails, all accounts are loaded and cut down to
 * favourites, or to deposit accounts when nothing was ever flagged. Each chosen account or
 * favourite card gets its own operations stream, and combineLatest merges them into one list in
 * which the first error or any loading state wins. Every success on the preferred path is also
 * classified by shape and sent to analytics.
 */
package app.core

import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.ArrayList
import java.util.Calendar
import java.util.Comparator
import java.util.concurrent.Callable

/**
 * Turns the partial-profile flag into the path decision used by preferredAccountsStream. With the
 * flag false it emits success(false) directly. With it true it asks the repository and inverts the
 * answer, so success(false) from the repository yields true and the optimised path is taken.
 */
internal object OptimisedPreferredMapper : Function<Boolean, Observable<BaseResult>> {
    override fun apply(hasOptimisedPreferredAccounts: Boolean): Observable<BaseResult> {
        return if (hasOptimisedPreferredAccounts) {
            AccountRepository().optimisedPreferredAccounts()
                    .map(InvertedBooleanMapper)
        } else {
            Observable.just(ReactiveStreamSuccess(hasOptimisedPreferredAccounts))
        }
    }
}

/**
 * Errors become success(false), and results of other types, such as loading, pass through
 * unchanged. For example success(true) becomes success(false), and a success whose response is not
 * a Boolean also becomes success(false).
 */
internal object InvertedBooleanMapper : Function<BaseResult, BaseResult> {
    override fun apply(result: BaseResult): BaseResult {

        var baseResult: BaseResult = result
        if (baseResult is ReactiveStreamSuccess) {
            // A missing value counts as true before inverting
            val value = baseResult.response as? Boolean ?: true
            baseResult = ReactiveStreamSuccess(!value)
        } else if (baseResult is ReactiveStreamError) {
            baseResult = ReactiveStreamSuccess(false)
        }

        return baseResult
    }

}

@Suppress("unused")
internal class PreferredAccountStreams : AccountStreams() {

    /**
     * Orders operations newest first by reading the dates swapped, b into aDate and a into bDate.
     * An operation without a date sorts after every dated one, and the same date reference on both
     * sides counts as equal.
     */
    private object OperationDateComparator : Comparator<Operation> {
        override fun compare(a: Operation, b: Operation): Int {
            val aDate = b.date.date
            val bDate = a.date.date
            return if (aDate === bDate) 0 else if (aDate == null) -1 else if (bDate == null) 1 else aDate.compareTo(bDate)
        }
    }

    /**
     * Wraps another comparator and, only where it reports a tie, puts PendingTransaction items
     * ahead of the others. With a pending and b not, false.compareTo(true) gives -1, so a comes
     * first.
     */
    private class CardFavouriteComparator<T>(private val thisThenByDescending: Comparator<T>) : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            val comparation = thisThenByDescending.compare(a, b)
            return if (comparation == 0) {
                val favA = a is PendingTransaction
                val favB = b is PendingTransaction
                if (favA == favB) 0 else favB.compareTo(favA)
            } else comparation
        }
    }

    /**
     * Combines the accounts stream with the credit widget entries.
     */
    private object ResultsCombinerPair : BiFunction<BaseResult, BaseResult, BaseResult> {
        @Suppress("UNCHECKED_CAST")
        override fun apply(t1: BaseResult, t2: BaseResult): BaseResult {
            // An error from the accounts stream takes precedence over one from the credit entries,
            // and either side still loading makes the whole result loading. A success is built
            // only when neither side is an error or loading.
            var result: BaseResult = t1
            if (t1 is ReactiveStreamError) {
                result = t1
            } else {
                if (t2 is ReactiveStreamError) {
                    result = t2
                } else {
                    if (t1 is LoadingResult || t2 is LoadingResult) {
                        result = LoadingResult()
                    } else {
                        // Account holders from the accounts stream come first, followed by each
                        // credit widget funding account wrapped in a holder with no operations and
                        // no counter. A response that is not an ArrayList or not an
                        // AccountsResponse is skipped by the safe casts, so two such responses
                        // give success with an empty list.
                        val collection = ArrayList<Any?>()
                        val ops = (t1 as ReactiveStreamSuccess).response as? ArrayList<AccountHolder?>
                        val credits = t2 as ReactiveStreamSuccess
                        val accounts = (credits.response as? AccountsResponse<*>)?.accounts as List<FundingAccount>?

                        if (ops != null) {
                            collection.addAll(ops)
                        }
                        if (accounts != null) {
                            for (account in accounts) {
                                val accountHolder = AccountHolder(account, null, null)
                                collection.add(accountHolder)
                            }
                        }
                        result = ReactiveStreamSuccess(collection)
                    }
                }
            }
            return result
        }
    }

    /**
     * Reports true only when a session exists and flags a partial account profile; with no session
     * it gives false.
     */
    private object PartialProfileCallable : Callable<Boolean> {
        @Throws(Exception::class)
        override fun call(): Boolean {
            return SessionManager.getSessionInfo()?.hasPartialAccountProfile == true
        }
    }

    /**
     * Merges the results of all operations streams into a list of account holders.
     */
    private object AccountHoldersCombiner : Function<Array<Any>, BaseResult> {
        /**
         * The error returned is the first in argument order, so with several failed streams the
         * earliest in operationsStreams is reported. Any loading entry then yields a fresh loading
         * result. Otherwise every response is cast to AccountHolder, keeping the order of the
         * streams.
         */
        override fun apply(results: Array<Any>): BaseResult {
            if (results.any { it is ReactiveStreamError }) {
                return results.filterIsInstance<ReactiveStreamError>().first()
            }
            if (results.any { it is LoadingResult }) {
                return LoadingResult()
            }
            return ReactiveStreamSuccess(results.map { (it as ReactiveStreamSuccess).response as AccountHolder })
        }
    }

    /**
     * Handles error results emitted as values inside flatMap. It is an inner class because the
     * fallback stream is built from this instance. The error is reported and tracked when apply
     * runs, before the fallback observable is returned, while other results pass through.
     */
    private inner class PreferredErrorFallbackHolder : Function<BaseResult, Observable<BaseResult>> {
        override fun apply(result: BaseResult): Observable<BaseResult> {
            return if (result is ReactiveStreamError) {
                Analytics.sendErrorReport("Error while loading preferred account from SDSF_liste_comptes_preferes " +
                        "falling back to PRC2.html", ReportLevel.ERROR, result.throwable)
                Analytics.trackEvent(App.instance.getString(R.string.error_tracking_screen), App.instance.getString(R.string.pagetracker_error_account), "")
                fallbackAccountsStream()
            } else {
                Observable.just(result)
            }
        }
    }

    /**
     * Handles errors thrown by the upstream rather than emitted as results, with the same
     * reporting and the same fallback as PreferredErrorFallbackHolder.
     */
    private inner class PreferredErrorResume : Function<Throwable, Observable<BaseResult>> {
        override fun apply(error: Throwable): Observable<BaseResult> {
            Analytics.sendErrorReport("Error while loading preferred account from SDSF_liste_comptes_preferes " +
                    "falling back to PRC2.html", ReportLevel.ERROR, error)
            Analytics.trackEvent(App.instance.getString(R.string.error_tracking_screen), App.instance.getString(R.string.pagetracker_error_account), "")
            return fallbackAccountsStream()
        }
    }

    /**
     * When the accounts feature is disabled the stream emits one success with a null response,
     * which ResultsCombinerPair treats as no account holders.
     */
    fun getAccountsStream(): Observable<out BaseResult> {
        return if (FeatureGate.isFeatureEnabled(BankFeature.VIEW_ACCOUNTS)) {
            preferredAccountsStream()
        } else {
            Observable.just(ReactiveStreamSuccess(null))
        }
    }

    fun getWidgetsStream(): EntryObservable {
        // combineLatest emits only after both sources have emitted once. After that it emits again
        // on every new item from either source, each time passing the latest pair through
        // ResultsCombinerPair.
        val observable = Observable.combineLatest(
                getAccountsStream(),
                CreditNativeFeatureHandler().observeFeature(NotificationKey.CREDIT_WIDGET_ENTRIES, null),
                ResultsCombinerPair
        )
        return EntryObservable(PlaceholderRecord("WIDGET_STREAM_ID"), observable, false)
    }

    /**
     * Drops the cached preferred objects stream so that the next preferredObjectsStream call
     * rebuilds its request. It then pushes an invalidated state to every hot stream keyed by a
     * PlaceholderRecord, taking a snapshot of the keys first.
     */
    fun resetStreams() {
        cache.cache.lruCache.remove(EntityId("PREFERRED_OBJECTS_STREAM_ID"))
        HotStreamCache.emitResult(ReactiveHotStreamResult(CacheState.INVALIDATED),
                HotStreamCache.hotStreamSubjects.keys.toList().filterIsInstance<PlaceholderRecord>())
    }

    private fun preferredAccountsStream(): Observable<BaseResult> {
        // Successes carry the boolean from OptimisedPreferredMapper, which chooses between the
        // cached paged request and the full accounts fallback. Loading or error results pass
        // through unchanged. PreferredBadgeLogger runs after each item has been delivered
        // downstream.
        return partialProfileStream()
                .flatMap { result ->
                    if (result is ReactiveStreamSuccess) {
                        val useOptimised = result.response as? Boolean
                        val stream = if (useOptimised == true) {
                            preferredObjectsStream()
                        } else fallbackAccountsStream()
                        return@flatMap stream
                    }
                    return@flatMap Observable.just(result)
                }.doAfterNext(PreferredBadgeLogger)
    }

    /**
     * Loads all accounts and keeps the preferred ones.
     */
    @Suppress("UNCHECKED_CAST")
    private fun fallbackAccountsStream(): Observable<BaseResult> {
        return AccountRepository().getAccountsStream().observable
                .flatMap { result ->
                    if (result is ReactiveStreamSuccess) {
                        val accounts = (result.response as AccountsResponse<*>).accounts as List<FundingAccount>

                        // Only credit accounts or accounts with outstanding operations are
                        // candidates.
                        val processedAccounts = accounts.filter {
                            FragmentNavigator.isCreditAccount(it) || it.hasOutstandingOperations()
                        }
                        // Counts candidates where neither the account nor any of its cards has a
                        // favourite flag set to either true or false. Comparing this count with
                        // the candidate total shows whether anything was ever marked.
                        val count = processedAccounts.count { account ->
                            account.cardsList.all { it.isFavorite == null } && account.isFavorite == null
                        }
                        // An account is selected when it is itself a favourite. It is also
                        // selected when it has a favourite card and is either not a BankAccount or
                        // a BankAccount marked selected.
                        val newSelection = processedAccounts.filter {
                            val hasOne = it.isFavorite == true
                                    || ((it !is BankAccount || it.isSelected) && it.cardsList.any { card -> card.isFavorite == true })
                            hasOne
                        }
                        // For example, three candidates with all flags null give count 3 and no
                        // selection, so deposit accounts are used in fallback mode. If one card
                        // flag were false, count would be 2 and the empty selection would be kept
                        // without fallback. With no candidates, 0 equals 0 and fallback runs on an
                        // empty list.
                        var useFallback = true
                        // Nothing was ever marked as preferred: show the deposit accounts instead
                        val selection = if (newSelection.isEmpty() && count == processedAccounts.size) {
                            processedAccounts.filter { it.categoryCode == FundingAccount.AccountCategory.DEPOT }
                        } else {
                            useFallback = false
                            newSelection
                        }

                        return@flatMap buildOperationsStreams(selection, useFallback)
                    }
                    return@flatMap Observable.just(result)
                }
    }

    /**
     * Launch load operation stream for each favorite card and each pending statement
     */
    private fun buildOperationsStreams(accounts: List<FundingAccount>, useFallback: Boolean): Observable<BaseResult> {
        // In fallback mode the total number of streams never exceeds two. With no streams yet, an
        // account adds its operations stream and at most one month stream. With one stream, it
        // adds only its operations stream. With two, the remaining accounts are skipped.
        val operationsStreams = ArrayList<Observable<BaseResult>>()
        for (account in accounts) {
            if (operationsStreams.size >= 2 && useFallback) {
                continue
            }
            // Outside fallback mode only accounts flagged favourite get an operations stream;
            // accounts selected through favourite cards get only the card month streams below.
            if (account.isFavorite == true || useFallback) {
                // When operations cannot be loaded, the account still appears as a holder with no
                // operations.
                if (FragmentNavigator.canLoadOperations(account)) {
                    operationsStreams.add(AccountRepository().operationsStream(account = account).observable
                            .flatMap { result ->
                                if (result is ReactiveStreamSuccess) {
                                    getAccountOperationsStream(account, result)
                                } else {
                                    Observable.just(result)
                                }
                            })
                } else {
                    operationsStreams.add(Observable.just(ReactiveStreamSuccess(AccountHolder(account, null, null))))
                }
            }
            // In fallback mode the M and M-1 streams are built for the account with no card. Each
            // is added only when its amount and date are present and the cap of two allows, and
            // favourite cards are not examined.
            if (useFallback) {
                if (account.enc_amount_m != null && operationsStreams.size < 2) {
                    account.enc_date_m?.let {
                        operationsStreams.add(monthOperationsStream(account, null, it, "M"))
                    }
                }
                if (account.enc_amount_m_1 != null && operationsStreams.size < 2) {
                    account.enc_date_m_1?.let {
                        operationsStreams.add(monthOperationsStream(account, null, it, "M-1"))
                    }
                }
                continue
            }
            // For each favourite card, the first outstanding with a non-null amount decides the
            // month. It goes to the M stream when it falls in the same month as enc_date_m,
            // otherwise to M-1 when it matches enc_date_m_1; otherwise the card adds nothing.
            val favoriteCards = account.cardsList.filter { it.isFavorite == true }
            for (card in favoriteCards) {
                val outstanding = card.outstandings.firstOrNull { !it.amount.isNull() }
                if (outstanding != null) {
                    if (FragmentNavigator.isSameMonth(outstanding.month, account.enc_date_m)) {
                        account.enc_date_m?.let {
                            operationsStreams.add(monthOperationsStream(account, card, it, "M"))
                        }
                        continue
                    }
                    if (FragmentNavigator.isSameMonth(outstanding.month, account.enc_date_m_1)) {
                        account.enc_date_m_1?.let {
                            operationsStreams.add(monthOperationsStream(account, card, it, "M-1"))
                        }
                    }
                }
            }
        }
        // With nothing to load, one success with no response is emitted, because combineLatest
        // over an empty list would complete without emitting.
        if (operationsStreams.isEmpty()) {
            return Observable.just(ReactiveStreamSuccess())
        }
        return Observable.combineLatest(operationsStreams, AccountHoldersCombiner)
    }

    /**
     * Creates a preferred objects list.
     */
    private fun preferredObjectsStream(): Observable<BaseResult> {
        // The request result is cached under the id that resetStreams removes. Errors, whether
        // emitted as results or thrown, are reported and then switched to fallbackAccountsStream.
        val streamId = EntityId("PREFERRED_OBJECTS_STREAM_ID")
        val service = PageRequest().applyFilters()
                .map(AccountsResponseMapper())
                .flatMap(PreferredErrorFallbackHolder())
                .onErrorResumeNext(PreferredErrorResume())
        return cachedObservable(streamId, service, cache)
    }

    companion object {

        /**
         * Turns a list of account holders into at most 25 feed notifications. Operations from all
         * holders are flattened in order, with null operation lists treated as empty. Only
         * operations with a first label and a date after DateValue.last12Months() are kept, and
         * for repeats of the same date and first label only the first is kept. A response that is
         * not an ArrayList gives success with a null list.
         */
        private val LabelledOperationsMapper = Function<BaseResult, BaseResult> { result ->
            var baseResult: BaseResult = result
            if (baseResult is ReactiveStreamSuccess) {
                val notifications = (baseResult.response as? ArrayList<*>)
                        ?.flatMap { (it as AccountHolder).operations as ArrayList<Operation>? ?: ArrayList<Operation>() }
                        ?.filter { it.labels.firstOrNull() != null && it.date.date.after(DateValue.last12Months()) }
                        ?.distinctBy { Pair(it.date.date, it.labels.firstOrNull()) }
                        ?.take(25)
                        ?.map {
                            FeedNotification(
                                    date = it.date,
                                    content = it.labels.firstOrNull()
                            )
                        }

                baseResult = ReactiveStreamSuccess(notifications)

            }

            baseResult
        }

        @JvmStatic
        fun shouldShowWidgetAnimation(): Boolean {
            val userId = SessionManager.getSessionInfo()?.id
            val hasSeenAnimation: Boolean? = if (userId != null) {
                PrefsStore.getUserValue("HAS_SEEN_WIDGET_ANIMATION", TypeToken.get(Boolean::class.javaObjectType), false, userId) ?: false
            } else {
                null
            }
            return hasSeenAnimation != true
        }

        @JvmStatic
        fun markWidgetAnimationSeen(): Boolean {
            // Writes the key that shouldShowWidgetAnimation reads, under the current session's id.
            return PrefsStore.putUserValue("HAS_SEEN_WIDGET_ANIMATION", true, SessionManager.getSessionInfo()?.id)
        }

        fun getAccountOperationsStream(account: FundingAccount,
                                       receivedResult: ReactiveStreamSuccess): Observable<BaseResult> {
            // The page's operations are copied into a new ArrayList, so sorting below does not
            // reorder the page's own list. A response of another type yields an empty list.
            val informationOperations = if (receivedResult.response is OperationsPage) {
                ArrayList(receivedResult.response.operations)
            } else {
                ArrayList<Operation>()
            }

            // Only accounts with pending transactions are sorted: newest first, with
            // PendingTransaction items first among operations that compare as equal by date.
            if (account.hasPendingTransactions == true) {
                informationOperations.sortWith(CardFavouriteComparator<Operation>(OperationDateComparator))
            }

            return Observable.just(ReactiveStreamSuccess(AccountHolder(account, informationOperations, null)))
        }

        /**
         * Start a stream to load operations for an account
         */
        private fun monthOperationsStream(account: FundingAccount, card: Card?, month: DateValue, timeFrame: String): Observable<BaseResult> {
            // For a card on a non-bank account no card request is made. The outstanding whose
            // Calendar.MONTH matches that of month is picked, without comparing the year, and its
            // amount is written onto the card, which is then wrapped as a single-card response.
            // Bank accounts, and calls without a card, fetch the account's cards for the time
            // frame.
            val cardsRequest = if (account !is BankAccount && card != null) {
                val outstanding = card.outstandings.first {
                    val outstandingMonth = it.month
                    if (outstandingMonth != null) {
                        val outstandingCalendar = Calendar.getInstance()
                        outstandingCalendar.time = outstandingMonth.date
                        val monthCalendar = Calendar.getInstance()
                        monthCalendar.time = month.date
                        outstandingCalendar.get(Calendar.MONTH) == monthCalendar.get(Calendar.MONTH)
                    } else false
                }
                card.amount = outstanding.amount
                Observable.just<BaseResult>(ReactiveStreamSuccess(CardsResponse(arrayListOf(card))))
            } else {
                AccountRepository().getAccountCardsStream(account, timeFrame).observable
            }
            return cardsRequest.flatMap {

                if (it is ReactiveStreamSuccess) {
                    val cards = (it.response as CardsResponse).cards
                    // Without a card the first returned card is used; with one, the first card
                    // equal to it is used. No match gives a holder with no operations and no
                    // counter.
                    val concernedCard = cards.firstOrNull { card == null || it == card }
                    if (concernedCard == null) Observable.just<BaseResult>(ReactiveStreamSuccess(AccountHolder(account, null, null))) else {
                        AccountRepository().getCardTransactionsStream(account, timeFrame, concernedCard).observable
                                .map {
                                    if (it is ReactiveStreamSuccess) {
                                        val ops = (it.response as OperationsPage).operations
                                        // The counter's amount is the one written onto the card
                                        // above when a card was passed in, or the fetched card's
                                        // own amount otherwise.
                                        val counter = CardMonthlyAmount(concernedCard, month, timeFrame, concernedCard.amount)
                                        return@map ReactiveStreamSuccess(AccountHolder(account, ops, counter))
                                    } else return@map it
                                }
                    }
                } else Observable.just(it)
            }
        }

        private fun partialProfileStream(): Observable<BaseResult> {
            // The session is read on subscription, not when this stream is built, and
            // OptimisedPreferredMapper then turns its boolean into the path decision.
            return Observable.fromCallable(PartialProfileCallable)
                    .flatMap(OptimisedPreferredMapper)
        }

    }
}

/**
 * Classifies each success list for analytics by its size and by whether each holder has a
 * cardHolder. More than two holders give Plus, and two give one of four card/account pairs,
 * keeping their order. One holder gives Carte or Compte, and zero holders or a non-list response
 * give Aucun. For example, a card holder followed by an account holder gives CarteEtCompte.
 */
private object PreferredBadgeLogger : Consumer<BaseResult> {
  override fun accept(result: BaseResult) {
    if (result is ReactiveStreamSuccess) {
      val objects = result.response
      val res = if (objects is ArrayList<*>) {
        if (objects.size > 2) {
          CardOrAccountKind.Plus
        } else {
          if (objects.size == 2) {
            val first = objects[0] as AccountHolder
            val second = objects[1] as AccountHolder
            if (first.cardHolder != null && second.cardHolder != null) {
              CardOrAccountKind.CarteEtCarte
            } else if (first.cardHolder != null && second.cardHolder == null) {
              CardOrAccountKind.CarteEtCompte
            } else if (first.cardHolder == null && second.cardHolder != null) {
              CardOrAccountKind.CompteEtCarte
            } else {
              CardOrAccountKind.CompteEtCompte
            }
          } else {
            if (objects.size == 1 && (objects[0] as AccountHolder).cardHolder != null) {
              CardOrAccountKind.Carte
            } else if (objects.size == 1) {
              CardOrAccountKind.Compte
            } else {
              CardOrAccountKind.Aucun
            }
          }
        }
      } else {
        CardOrAccountKind.Aucun
      }
      Analytics.trackEvent(
              App.instance.getString(R.string.pagetracker_home_tab),
              App.instance.getString(R.string.pagetracker_appaction),
              res.name, App.instance.getString(R.string.pagetracker_home),
              App.instance.getString(R.string.home_preferred_account_and_cards),
              App.instance.getString(R.string.home_preferred_type))
      // Reached only after a success has been tracked, so loading and error results never make
      // this call.
      ScreenTracker.clearHomePending(false)
    }
  }
}
