/*
 * Turns a successful unique-ID result into a transaction search, stamps the constructor's uniqueId
 * on the found objects and can trigger notifications. The upstream success must carry a String,
 * such as the one UniqueIdLookup emits, which is used as the search key. The value stamped is the
 * constructor's uniqueId. Upstream failures are re-emitted unchanged.
 */
package app.core

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Takes a registered uniqueId and creates the stream which finds the transactions linked to it.
 */
internal class SecurityTransactionFlow(
        private val repository: SecurityRepository,
        private val isAuthenticated: Boolean,
        private val pushContent: SecurityPushContent?,
        // The unique ID to be associated with every transaction which would be found.
        private val uniqueId: String,
        private val shouldNotifyHome: Boolean
) : Function<BaseResult, Observable<BaseResult>> {

    @Throws(Exception::class)
    override fun apply(it: BaseResult): Observable<BaseResult> {
        return if (it is ReactiveStreamSuccess) {
            repository
                    .findTransactions(it.response as String, isAuthenticated, pushContent)
                    .map({
                        // The safe cast leaves results that are not an EnrolmentResponse, or that
                        // have no objects, untouched, and the same item is passed on either way.
                        if (it is ReactiveStreamSuccess) {
                            (it.response as? EnrolmentResponse)?.let {
                                it.objects?.let {
                                    it.uniqueIdLinkToTransaction = uniqueId
                                }
                            }

                        }
                        it
                    })
                    .doOnNext({
                        if (it is ReactiveStreamSuccess) {
                            if (shouldNotifyHome) {
                                val transactions = (it.response as EnrolmentResponse).objects

                                // Notifications are requested only when shouldNotifyHome is true
                                // and at least one transaction was found; a null list counts as
                                // none.
                                if (transactions?.transactions?.isNotEmpty() == true) {
                                    NotificationsRepository().buildNotificationsStream()
                                }
                            }
                        }
                    })
        } else {
            Observable.just(it)
        }
    }

}
