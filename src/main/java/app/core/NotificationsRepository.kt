/*
 * Builds one combined notifications feed out of sixteen source streams, several of them switched
 * off by feature checks in favour of an immediate success. buildNotificationsStream gives each
 * source a fixed integer key and joins them with combineLatest. One combiner then turns each key's
 * success into zero or more FeedNotification entries: most are put at the front, while keys 10 and
 * 13 merge and re-sort the whole list through appendAndSort and partitionAndSort. The class also
 * records which notifications were shown, keyed by hash code in the shared cache, and its
 * companion can push a refresh to the combined stream by its id.
 */
package app.core

import io.reactivex.Observable
import io.reactivex.Observable.just
import io.reactivex.functions.Function
import java.util.Date
import java.util.Locale

class NotificationsRepository : CacheUtils() {
    /**
     * Maps GetRequest's filtered stream. On success it drops notifications whose content matches
     * the configured terms, stores the count that remains as a user property, flags each one as
     * fromGame and rebuilds the response. Any other result passes through unchanged. The `as` cast
     * throws inside map if a success carries a response of another type.
     */
    private fun buildGameStream(): EntryObservable {
        val request = GetRequest()
        val mappedStream = request.applyFilters().map(Function<BaseResult, BaseResult> {
            if (it is ReactiveStreamSuccess) {
                val response = it.response as NotificationsResponse
                val filteredNotifications = removeFromFootballNotifications(response.notifications)
                val pushNumber = filteredNotifications.size
                // The resource string is the property key and the value is the count after
                // filtering, so 5 received with 2 matching gives "3".
                val index = App.instance.getString(R.string.segment_builder_push_football_id)
                Analytics.setUserProperty2(index, pushNumber.toString())
                for (notification in filteredNotifications) {
                    // The filtered list holds the same notification objects, so the flag is set on
                    // the instances that came from the response.
                    notification.fromGame = true
                }
                ReactiveStreamSuccess(NotificationsResponse(filteredNotifications))
            } else {
                it
            }
        })
        return EntryObservable(EntityId(GAME_STREAM_ID), mappedStream)
    }

    /**
     * Every source must emit before the combined stream emits anything. Each source that is turned
     * off therefore falls back to an immediate success, so it never holds back the others.
     */
    fun buildNotificationsStream(): EntryObservable {
        val securityRepository = SecurityRepository()

        // When this check is off, an immediate success lets the combined stream emit; offset 7
        // then finds no EnrolmentCheckResult and adds nothing.
        val enrolment: Observable<BaseResult> = if (!securityRepository.hasRandomPushIssue())
            securityRepository.checkEnrolment().observable as Observable<BaseResult>
        else
            just(ReactiveStreamSuccess())

        // The transaction search runs only when enrolment is needed, and its stream is cached
        // under FIND_TRANSACTION_CACHE_ID. Offset 8 reads the result.
        val findTransactionsCache = cachedObservable(EntityId(FIND_TRANSACTION_CACHE_ID),
                if (securityRepository.isEnrolmentNeeded())
                    securityRepository.searchTransactions(true, SecurityUtils.getUniqueId().orEmpty()).observable
                else
                    just(ReactiveStreamSuccess()), cache)


        // When the flag is off this is a success with an empty list, so offset 0 adds nothing but
        // still lets the combined stream emit.
        val gameStream: Observable<BaseResult> =
                if (FeatureFlags.FeatureChecker.isEnabled("GAME_MOBILE")) {
                    buildGameStream().observable as Observable<BaseResult> }
                else
                    just(ReactiveStreamSuccess(NotificationsResponse(arrayListOf())))

        // No feature check applies here, so the late-payment source is always observed. Offset 9
        // reads it as a Boolean.
        val lateNotificationObservable: Observable<BaseResult> =
                CreditNativeFeatureHandler().observeFeature(NotificationKey.CREDIT_LATE_PAYMENT_NOTIFICATION, null) as Observable<BaseResult>

        val securedMessagingNotificationObservable: Observable<BaseResult> =
                if (FeatureGate.isFeatureEnabled(BankFeature.SECURED_MESSAGING))
                    NativeFeatureHandler().observeFeature(NotificationKey.MAILBOX_LAST_UNREAD_MAIL, null) as Observable<BaseResult>
                else
                    just(ReactiveStreamSuccess())

        // Chat, searches, pfm and epb are fixed successes with no response. Their offsets' safe
        // casts give null, so they add nothing. For chat, buildUnreadChatNotification(null) treats
        // the count as 0 and returns null.
        val chatObservable: Observable<BaseResult> = Observable.just(ReactiveStreamSuccess())

        FeatureGate.isFeatureEnabled(BankFeature.VIEW_ACCOUNTS)

        val searchesNotificationsObservable: Observable<BaseResult> = Observable.just(ReactiveStreamSuccess())

        val pfmNotificationsObservable: Observable<BaseResult> =
            Observable.just(ReactiveStreamSuccess())

        // The recap source is observed only when both the PFM check (called with true) and
        // VIEW_ACCOUNTS pass. Otherwise offset 4 gets an empty success.
        val onboardingRecapNotificationsObservable: Observable<BaseResult> =
                if (FeatureGate.isPfmFeatureEnabled(true) &&
                        FeatureGate.isFeatureEnabled(BankFeature.VIEW_ACCOUNTS))
                    NativeFeatureHandler().observeFeature(
                            NotificationKey.PFM_NOTIFICATION, null) as Observable<BaseResult>
                else
                    just(ReactiveStreamSuccess())

        val epbNotificationsObservable: Observable<BaseResult> = Observable.just(ReactiveStreamSuccess())

        val compatibilityObservable: Observable<BaseResult> = SecurityStreams().compatibilityWarningStream(false).observable as Observable<BaseResult>

        // Offset 11 reads this result only when its response is a WarningMessage, and turns it
        // into an alert.
        val enrolNotifications: Observable<BaseResult> = securityRepository.ensureEnrolment()

        // Even when the flag is off, this success carries an empty NotificationsResponse. Offset
        // 13 therefore still runs appendAndSort and re-sorts everything gathered so far.
        val stretcherStream: Observable<BaseResult> = if (FeatureFlags.FeatureChecker.isEnabled("DEMAND_TRACKING"))
            NotificationsRequest().applyFilters()
        else
            just(ReactiveStreamSuccess(NotificationsResponse(arrayListOf())))

        val outageAnnouncement = buildOutageStream()
        val jiraObservable: Observable<BaseResult> = if (FeatureFlags.FeatureChecker.isEnabled("FOLLOW_UP_CREDIT_REQUEST"))
            CreditNativeFeatureHandler().observeFeature(NotificationKey.FOLLOW_UP_CREDIT_NOTIFICATION, null) as Observable<BaseResult>
        else
            just(ReactiveStreamSuccess())

        // Offset 15 casts this response with a plain `as`, so a success of any other type throws
        // inside the combiner.
        val defaultMessageStream = cachedObservable(EntityId(DEFAULT_MESSAGE_CACHE_ID), GetRequest(true).applyFilters(), cache)

        // Sources are combined in the order of their keys
        val sources = sortedMapOf<Int, Observable<BaseResult>>(
                0 to cachedObservable(EntityId(GAME_CACHE_ID), gameStream, cache), // game
                1 to securedMessagingNotificationObservable, // Secured message
                2 to searchesNotificationsObservable,
                3 to chatObservable, // chat
                4 to onboardingRecapNotificationsObservable, // onboarding recap - PFM
                5 to pfmNotificationsObservable, // pfm
                6 to jiraObservable, // credit request follow-up
                7 to enrolment, // checkEnrolment
                8 to findTransactionsCache, // findTransaction endpoint
                9 to lateNotificationObservable, // late notifications
                10 to epbNotificationsObservable,
                11 to enrolNotifications, // Enrolment
                12 to compatibilityObservable, // Compatibility Warnings
                13 to stretcherStream,
                14 to outageAnnouncement,
                15 to defaultMessageStream // default message
        )

        // combineLatest passes the latest values in the order of sources.map. Because the map is
        // sorted, that order is ascending key, so each array index equals the key the `when` below
        // matches on. Prepends happen in index order, so a later index ends up nearer the front.
        // For example, if 1 adds A and then 9 adds B, the front reads [B, A, …].
        return EntryObservable(EntityId(NOTIFICATIONS_STREAM_ID), Observable.combineLatest(sources.map { it.value },
                Function<Array<Any>, BaseResult> {
                    // An error is returned only when all sixteen sources failed. In that case the
                    // first one is returned.
                    if (it.all { (it is ReactiveStreamError) }) {
                        it.firstOrNull() as ReactiveStreamError
                    } else {
                        // A single loading source holds the whole feed at loading. Errors among
                        // otherwise ready sources are skipped by the loop below, which acts only
                        // on successes.
                        if (it.any { (it is LoadingResult) }) {
                            LoadingResult()
                        } else {
                            // This is a `var` because appendAndSort returns a new list that
                            // replaces this one.
                            var notifications = arrayListOf<FeedNotification>()
                            for ((offset, result) in it.withIndex()) {

                                if (result is ReactiveStreamSuccess) {
                                    when (offset) {
                                        // Index 0 is processed first, so the game list becomes the
                                        // tail beneath every later prepend.
                                        0 -> notifications.addAll(
                                                ((result.response as? NotificationsResponse)?.notifications ?: arrayListOf()))
                                        1 -> (result.response as? FeedNotification)?.let {
                                            notifications.add(0, it)
                                        }
                                        2 -> (result.response as? FeedNotification)?.let {
                                            notifications.add(0, it)
                                        }
                                        3 -> buildUnreadChatNotification(result.response as? Int)?.let {
                                            notifications.add(0, it)
                                        }
                                        // Nulls are removed and the recap list is inserted at the
                                        // front as one block, keeping its own order.
                                        4 -> (result.response as? List<FeedNotification>)?.let {
                                            notifications.addAll(0, it.filterNotNull())
                                        }
                                        5 -> (result.response as? FeedNotification)?.let {
                                            notifications.add(0, it)
                                        }
                                        6 -> (result.response as? FeedNotification)?.let {
                                            notifications.add(0, it)
                                        }
                                        7 -> {
                                            val tempReponse = (result.response as? EnrolmentCheckResult)
                                            var enrolmentNotification: FeedNotification? = null
                                            // An enrolment banner is built only when both
                                            // redirectToTutorial and isEligible are true. The body
                                            // text depends on whether the mandatory enrolment is
                                            // already due, according to a fresh
                                            // SecurityRepository.
                                            if (tempReponse?.redirectToTutorial == true && tempReponse.isEligible) {
                                                val title = App.instance.getString(R.string.security_topbanner_mandatory_title)
                                                val message = App.instance.getString(if (SecurityRepository().isMandatoryEnrolmentDue()) R.string.security_topbanner_meandatory_body_due else R.string.security_topbanner_meandatory_body_coming)
                                                val spidLink = SpidLink(url = DeepLinkDestination.SECURITY_ENROLMENT.scheme, type = SpidLink.LinkType.NATIVE)
                                                enrolmentNotification = FeedNotification(
                                                        isNative = true,
                                                        priority = NotificationPriority.IMPORTANT,
                                                        date = DateValue(),
                                                        title = title,
                                                        content = message,
                                                        link = spidLink)
                                            }
                                            enrolmentNotification?.let {
                                                notifications.add(0, it)
                                            }
                                        }
                                        8 -> {
                                            var notification: FeedNotification? = null
                                            val tempReponse = (result.response as? EnrolmentResponse)
                                            val transactions = tempReponse?.objects?.transactions
                                            // A null or empty transaction list adds nothing.
                                            // Otherwise only the first transaction goes into the
                                            // link as EXTRA_TRANSACTION.
                                            if (transactions != null) {
                                                if (!transactions.isEmpty()) {
                                                    val spidLink = SpidLink(url = DeepLinkDestination.SECURITY_TRANSACTION_TO_CONFIRM.scheme, type = SpidLink.LinkType.NATIVE,
                                                            parameters = hashMapOf<String, Any>("EXTRA_TRANSACTION" to transactions[0]))
                                                    val title = App.instance.getString(R.string.security_topbanner_mandatory_title)
                                                    val content = App.instance.getString(R.string.security_topbanner_meandatory_body_to_confirm)
                                                    notification = FeedNotification(
                                                            isNative = true,
                                                            priority = NotificationPriority.IMPORTANT,
                                                                date = DateValue(),
                                                            title = title,
                                                            content = content,
                                                            link = spidLink)
                                                }
                                            }
                                            notification?.let {
                                                notifications.add(0, it)
                                            }
                                        }
                                        9 -> {
                                            // `as?` binds tighter than `==`, so a null or
                                            // non-Boolean response counts as not late.
                                            val isLate = result.response as? Boolean == true
                                            var notification: FeedNotification? = null
                                            if (isLate) {
                                                val spidLink = SpidLink(url = DeepLinkDestination.LATE_PAYMENT.scheme, type = SpidLink.LinkType.NATIVE)
                                                val title = App.instance.getString(R.string.payment_passed_title)
                                                val content = App.instance.getString(R.string.payment_passed_card_text)
                                                notification = FeedNotification(
                                                        isNative = true,
                                                        priority = NotificationPriority.IMPORTANT,
                                                        date = DateValue(),
                                                        title = title,
                                                        content = content,
                                                        link = spidLink)
                                            }
                                            notification?.let {
                                                notifications.add(0, it)
                                            }
                                        }
                                        // This merge re-sorts the entries prepended so far
                                        // together with the new ones. Front-first prepend order
                                        // survives only inside the native group, because partition
                                        // keeps each group's order.
                                        10 -> (result.response as? List<FeedNotification>)?.let {
                                            notifications = appendAndSort(notifications, it)
                                        }
                                        // Offsets 11 and 12 both turn a WarningMessage into the
                                        // same kind of alert through buildAlertNotification.
                                        11 -> (result.response as? WarningMessage)?.let {
                                            notifications.add(0, buildAlertNotification(it))
                                        }
                                        12 -> (result.response as? WarningMessage)?.let {
                                            notifications.add(0, buildAlertNotification(it))
                                        }
                                        13 -> (result.response as? NotificationsResponse)?.notifications?.let {
                                            notifications = appendAndSort(notifications, it)
                                        }
                                        14 -> (result.response as? FeedNotification)?.let {
                                            notifications.add(0, it)
                                        }
                                        15 -> {
                                            // The default messages are prepended last, so they
                                            // lead the final list.
                                            val response = result.response as NotificationsResponse
                                            notifications.addAll(0, response.notifications)
                                        }
                                        else -> {}
                                    }
                                }
                            }

                            // Positions are set after every merge, so they run 0 to size−1 in the
                            // order that is emitted.
                            notifications.forEachIndexed { index, notification ->
                                notification.position = index
                            }


                            ReactiveStreamSuccess(NotificationsResponse(notifications))
                        }
                    }
                }))
    }

    /**
     * This adds newList to the caller's list before partitionAndSort builds a fresh list from it.
     */
    private fun appendAndSort(oldList: ArrayList<FeedNotification>, newList: List<FeedNotification>): ArrayList<FeedNotification> {
        oldList.addAll(newList)
        return partitionAndSort(oldList)
    }

    // Native notifications first, then unread high priority, exposed, not exposed and finally read high priority ones
    private fun partitionAndSort(oldList: List<FeedNotification>): ArrayList<FeedNotification> {

        val (native, others) = oldList.partition { it.isNativeTrue }
        val sorted = sortByDate(others)
        val combinedList = ArrayList<FeedNotification>()
        combinedList.addAll(native)

        with(combinedList) {
            // The four filters cover every non-native entry exactly once. High-priority entries
            // are split on `== false` versus `!= false`, so a null hasBeenInteractedWith goes to
            // the last bucket. Low-priority entries are split on isExposed. Each bucket keeps the
            // date order from sortByDate.
            sorted.filterTo(this) { it.isHighPriority && it.hasBeenInteractedWith == false }
            sorted.filterTo(this) { !it.isHighPriority && it.isExposed }
            sorted.filterTo(this) { !it.isHighPriority && !it.isExposed }
            sorted.filterTo(this) { it.isHighPriority && it.hasBeenInteractedWith != false }
        }
        return combinedList
    }

    /**
     * A notification is handled only when its hash code is not yet recorded as true in the cache.
     * It is then tagged, its analytics (if any) are sent to the tracker, and the hash is recorded.
     * This makes each display report once, and notifications with equal hash codes share one
     * record.
     */
    fun markShown(notifications: ArrayList<FeedNotification>) {
        for (notification in notifications) {
            if (isTagged(notification.hashCode())) {
                notification.tagDisplay()
                notification.analytics?.let { FragmentNavigator.getAnalyticsTracker()(it) }
                markTagged(notification.hashCode())
            }
        }
    }

    private fun markTagged(i: Int) {
        // The key is the prefix followed by the hash, so a hash of -12 gives
        // "NOTIFICATIONS_TAGGED-12".
        cache.cache.lruCache.put(EntityId(NOTIFICATIONS_TAGTAGGED + i), true)
    }

    /**
     * This returns true when the cached value for the key is missing, not a Boolean, or false.
     */
    private fun isTagged(i: Int) = (getCached(EntityId(NOTIFICATIONS_TAGTAGGED + i), cache) as? Boolean) != true

    private fun buildUnreadChatNotification(unreadMsgNumber: Int?): FeedNotification? {
        // A null or non-positive count yields no notification. A count of 1 uses a fixed string. A
        // count of 3 fills the template's "number" argument with "3".
        return if ((unreadMsgNumber ?: 0) > 0) {
            val content = if (unreadMsgNumber == 1) {
                         App.instance.getString(R.string.app_name_static)}
            else { TextTemplate(
                    App.instance.getText(R.string.chat_full_notification_title_static))
                    .setArgument("number", unreadMsgNumber.toString())
                    .build().toString()}

            FeedNotification(isNative = true,
                    priority = NotificationPriority.IMPORTANT,
                    title = App.instance.getString(R.string.chat_full_notification_subtitle_static),
                    date = DateValue(),
                    content = content,
                    link = SpidLink(url = DeepLinkDestination.CHAT.scheme, type = SpidLink.LinkType.NATIVE))
        } else {
            null
        }
    }

    /**
     * The nullsLast comparator is applied in reverse, so entries with no date sort ahead of dated
     * ones, and the dated ones follow newest first. sortedWith is stable, so ties keep their input
     * order.
     */
    private fun sortByDate(it: List<FeedNotification>) =
            it.sortedWith(compareByDescending<FeedNotification, Date?>(nullsLast()) { it.date?.date })

    /**
     * The warning's title, message, link and actions are copied into an important native
     * notification of WARNING type.
     */
    private fun buildAlertNotification(warning : WarningMessage)= FeedNotification(
            isNative = true,
            priority = NotificationPriority.IMPORTANT,
            date = DateValue(),
            type = PromotionType.WARNING,
            title = warning.title,
            content = warning.message,
            link = warning.spidLink,
            actions = warning.actions)

    /**
     * The outage stream is cached under OUTAGE_CACHE_ID, so it is built from OutageRequest only
     * when no cached stream exists. Offset 14 reads its mapped result.
     */
    private fun buildOutageStream():Observable<BaseResult> = cachedObservable(EntityId(OUTAGE_CACHE_ID),
            OutageRequest().applyFilters().map(OutageMapper), cache)

    private object OutageMapper : Function<BaseResult, BaseResult> {
        override fun apply(it: BaseResult): BaseResult {
            return when (it) {
                is ReactiveStreamSuccess -> {
                    val outageAnnouncement: OutageAnnouncement? = (it.response as? OutageResponse)?.outageAnnouncement
                    // A success without an announcement becomes an empty success, so offset 14
                    // finds no FeedNotification and adds nothing.
                    if (outageAnnouncement != null) {
                        // Unlike the other notifications built here, this one sets no date and no
                        // link.
                        val notification = FeedNotification(
                                isNative = true,
                                priority = NotificationPriority.IMPORTANT,
                                title = outageAnnouncement.title,
                                content = outageAnnouncement.message )
                        ReactiveStreamSuccess(notification)

                    } else {
                        ReactiveStreamSuccess()
                    }
                }
                else -> it
            }
        }
    }

    /**
     * This reads the cache directly, and a missing or non-Boolean value counts as false.
     */
    fun hasSentCrashReport() = (cache.cache.lruCache.get(EntityId(HAS_SENT_CRASH_REPORT)) as? Boolean) ?: false

    companion object {
        private const val GAME_STREAM_ID = "GAME_STREAM_ID"
        private const val GAME_CACHE_ID = "GAME_CACHE_ID"
        private const val DEFAULT_MESSAGE_CACHE_ID = "DEFAULT_MESSAGE_CACHE_ID"
        private const val NOTIFICATIONS_STREAM_ID = "NOTIFICATIONS_STREAM_ID"
        /**
         * This is a prefix, and each shown notification's hash code is appended to it to make its
         * cache key.
         */
        private const val NOTIFICATIONS_TAGTAGGED = "NOTIFICATIONS_TAGGED"
        private const val FIND_TRANSACTION_CACHE_ID = "FIND_TRANSACTION_CACHE_ID"
        private const val OUTAGE_CACHE_ID = "OUTAGE_CACHE_ID"
        private const val HAS_SENT_CRASH_REPORT = "HAS_SENT_CRASH_RELATED_TO_NOTIFICATIONS_TAG"

        /**
         * A REFRESH result is emitted to every hot-stream subject whose key id is
         * NOTIFICATIONS_STREAM_ID. If no such subject exists, the key list is empty.
         */
        fun requestRefresh() {
            HotStreamCache.emitResult(ReactiveHotStreamResult(CacheState.REFRESH),
                    HotStreamCache.hotStreamSubjects.keys.filter { it.id == NOTIFICATIONS_STREAM_ID })
        }

        // Keeps only the notifications whose content contains none of the configured terms
        private fun removeFromFootballNotifications(notifications: ArrayList<FeedNotification>): ArrayList<FeedNotification> =
                ArrayList(notifications.filter { notification ->
                    val termsToFilterOut = App.instance.resources
                            .getStringArray(R.array.notifications_terms_to_filter_out).asList()
                            .map { it.toLowerCase(Locale.getDefault()) }
                    // The term list is reloaded and lowercased once per notification. A null
                    // content never matches and is kept, while content "Late GOAL" matches the
                    // term "goal" and is dropped.
                    termsToFilterOut.none { notification.content?.toLowerCase(Locale.getDefault())?.contains(it) == true }
                })
    }
}
