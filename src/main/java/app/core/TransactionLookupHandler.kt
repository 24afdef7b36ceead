package app.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.core.SecretKeyManager.KeyStoreHelper
import com.creatis_prod.bad.R
import io.reactivex.Observable

/**
 * Lifecycle callback that looks up pending transactions that require user action.
 *
 * When any activity is created, this helper checks the security state and, if the session is
 * already open for the current user, fetches that user's transactions directly. Otherwise it
 * starts a `findTransactionsStream` lookup for every stored user and merges the results.
 *
 * [BlockedStatusCallback] first checks if the transaction response says it is blocked.
 * If it is blocked while the session is open, an error dialog is shown instead of the
 * transaction. Otherwise it opens the transaction immediately.
 */
class TransactionLookupHandler : LifecycleCallbacks() {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)

        val transactionHelper = SecurityRepository()
        // The session counts as open while its expiry time is not in the past.
        if (transactionHelper.canShowEnrolment(
                activity,
                AppSettings.getSessionExpiry() >= System.currentTimeMillis()
            )
            // If the session is already opened, we do not require to poll for users, just the
            // current one.
        ) {
            if (AppSettings.getSessionExpiry() >= System.currentTimeMillis()) {
                HotStreamCache.subscribe(
                    SecurityRepository().searchTransactions(
                        true,
                        SecurityUtils.getUniqueId().orEmpty()
                    ), BlockedStatusCallback(this, activity)
                )
            } else { // Look up pending transactions for every stored user.
                val streamRepository = SecurityRepository()
                // One lookup stream is built for each valid stored id.
                val streams = KeyStoreHelper.getValidUniqueIds().map {
                    streamRepository.searchTransactions(false, it).observable
                }
                // zip emits only after every stream has emitted, and it merges the values with
                // ResultMerger. With no stored ids it completes without emitting, so nothing is
                // opened.
                val transaction =
                    Observable.zip(streams,
                        ResultMerger())
                HotStreamCache.subscribe(
                    EntryObservable(
                        EntityId("FIND_TRANSACTION_FOR_ALL_USERS_STREAM_ID"),
                        transaction
                    ),
                    TransactionsResultCallback(this, activity)
                )
            }
        }
    }

    private class BlockedStatusCallback(
        private val owner: TransactionLookupHandler,
        private val activity: Activity
    ) : ResultSink {
        override fun deliver(entityId: EntityId, result: BaseResult) {
            // Only success is handled, so loading and error results are ignored.
            when (result) {
                is ReactiveStreamSuccess -> {
                    val linkedTransaction =
                        (result.response as EnrolmentResponse).objects as LinkedTransactions
                    // A blocked transaction is still opened if the session has already expired.
                    if (linkedTransaction.isIsBlocked && (AppSettings.getSessionExpiry() >= System.currentTimeMillis())) {
                        KeyStoreHelper.showErrorDialog(
                            activity,
                            AppSettings.getSessionExpiry() >= System.currentTimeMillis(),
                            App.instance.getString(R.string.nm_security_account_under_review)
                        )
                    } else {
                        openTransaction(activity, linkedTransaction)
                    }
                }
            }
        }

    }

    private class TransactionsResultCallback(
        private val owner: TransactionLookupHandler,
        private val activity: Activity
    ) : ResultSink {

        override fun deliver(entityId: EntityId, result: BaseResult) {
            when (result) {
                is ReactiveStreamSuccess -> {
                    // Results from the all-users lookup are opened without the blocked check.
                    val linkedTransaction =
                        (result.response as EnrolmentResponse).objects as LinkedTransactions
                    openTransaction(activity, linkedTransaction)
                }
            }
        }

    }

    companion object {
        private fun openTransaction(activity: Activity?, r: LinkedTransactions) {
            // Only the first transaction is opened. A null or empty list, or a null activity, does
            // nothing.
            if (r.transactions?.isNotEmpty() == true && activity != null) {
                val intent = TransactionActivity.newInstance(
                    activity,
                    r.transactions?.get(0),
                    r.uniqueIdLinkToTransaction,
                    null,
                    null,
                    false
                )
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(intent)
            }
        }
    }
}
