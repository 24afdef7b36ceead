/*
 * Looks up the pending transactions for a user id and opens TransactionActivity for the first one
 * found. The id comes from the arguments or from the push content. onCreate first makes sure
 * READ_PHONE_STATE is granted, asks for it when it is not, and finishes the activity if the user
 * refuses. Once the permission is held, requestTransactionsCheck subscribes transactionHandler to
 * searchTransactions. The handler's empty-state check decides whether any transactions came back
 * and logs an analytics screen event when none did. Its error dialog either retries or, for return
 * code 1234, goes back to onboarding. The companion exposes static hooks that take the fragment as
 * their argument.
 */
package app.core

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.core.PreferenceSection.PermissionRequester
import app.core.SecretKeyManager.KeyStoreHelper as SecurityUiHelper
import com.creatis_prod.bad.R

class TransactionCheckFragment : DetailBaseFragment() {
    private val pushContent by lazy { arguments?.getSerializable("EXTRA_PUSH_CONTENT") as? SecurityPushContent }
    /**
     * Falls back to the push content's id when the argument is absent; if both are null,
     * requestTransactionsCheck sends an empty string.
     */
    private val uniqueId by lazy { arguments?.getString("EXTRA_UNIQUE_ID") ?: pushContent?.uniqueId }
    private val transactionHandler by lazy {
        object : StreamHandler(
            // Return code 1234 sends the user back to onboarding instead of retrying
            ErrorDialogController(this,
                { if (it.returnCode != 1234) requestTransactionsCheck() else { startActivity(Intent(context, StartupOnboardingActivity::class.java)); activity?.finish() } },
                { if (it.returnCode != 1234) App.instance.getString(R.string.re_error_transaction_check) else App.instance.getString(R.string.re_error_device_revoked) }),
            LoadingPresenter(this),
            EmptyStateController(this,
                { _: Any?, result: Any? ->
                    val transactions = ((result as ReactiveStreamSuccess).response as EnrolmentResponse).objects.transactions
                    // A null list and a list with zero items both count as empty; a list of one
                    // transaction gives false.
                    val isEmpty = transactions.isNullOrEmpty()
                    if (isEmpty)
                        Analytics.buildScreenEventFromResources(R.string.re_google_analytics_transaction_empty_screen_category,
                            R.string.re_google_analytics_transaction_empty_screen_action,
                            R.string.re_google_analytics_transaction_empty_screen_lbl)
                    isEmpty
                }, null, null, null, 0x1c)) {
            // A blocked user gets an error dialog. Otherwise the first transaction (index 0) is
            // opened with FLAG_ACTIVITY_CLEAR_TOP and showInAppTransaction set to false, and this
            // activity is finished. A null list passes null to newInstance.
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                val findTransactionsResult = (result.response as EnrolmentResponse).objects
                if (findTransactionsResult.isIsBlocked)
                    // The flag is true while the session has not expired: with the expiry at now
                    // plus 60000 ms it is true, and with the expiry one millisecond in the past it
                    // is false.
                    SecurityUiHelper.showErrorDialog(activity, AppSettings.getSessionExpiry() >= System.currentTimeMillis(), App.instance.getString(R.string.re_error_user_blocked))
                else
                    startActivity(TransactionActivity.newInstance(context, findTransactionsResult.transactions?.get(0), uniqueId, showInAppTransaction = false).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP }).also { activity?.finish() }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the permission already held, the check starts at once and no request is shown.
        if (SecurityRepository.isPhoneStatePermissionGranted())
            requestTransactionsCheck()
        else
            (activity as? AppCompatActivity)?.let {
                // When the activity is not an AppCompatActivity, or request returns null, nothing
                // is subscribed and no check runs.
                PermissionRequester.request(it, Manifest.permission.READ_PHONE_STATE, SecurityUiHelper.createPermissionInfo(), null, null)?.subscribe { result ->
                    if (result.granted)
                        requestTransactionsCheck()
                    else
                        activity?.finish()
                }
            }
    }

    private fun requestTransactionsCheck() {
        // Session validity is computed afresh on each call, so a retry after expiry sends false.
        HotStreamCache.subscribe(SecurityRepository().searchTransactions(AppSettings.getSessionExpiry() >= System.currentTimeMillis(), uniqueId.orEmpty(), pushContent), transactionHandler)
    }

    /**
     * Both proceed hooks end in requestTransactionsCheck, so each call starts a new
     * searchTransactions subscription.
     */
    companion object {
        /**
         * The PIN field of the screen, for the error handlers that clear it; this screen asks for
         * no PIN, so there is none.
         */
        @JvmStatic
        fun getPinField(fragment: TransactionCheckFragment): FormField? = null

        /** The user whose transactions are checked (see uniqueId). */
        @JvmStatic
        fun getUniqueId(fragment: TransactionCheckFragment): String? = fragment.uniqueId

        /** Analytics space of this screen's events. */
        @JvmStatic
        fun getPushContent(fragment: TransactionCheckFragment): Int = R.string.analytics_default_space

        /** Analytics subspace of this screen's events (the forgotten PIN path). */
        @JvmStatic
        fun getPushTitle(fragment: TransactionCheckFragment): Int = R.string.analytics_subspace_pin_forgotten

        /**
         * Goes on after the fingerprint prompt; this screen asks for no PIN, so going on is checking
         * the transactions again.
         */
        @JvmStatic
        fun proceedWithAuthMode(fragment: TransactionCheckFragment, pinCode: String?, authMode: AuthMode) = fragment.requestTransactionsCheck()

        /** The action button's path: checks the transactions again. */
        @JvmStatic
        fun proceedAfterPermission(fragment: TransactionCheckFragment) = fragment.requestTransactionsCheck()
    }
}
