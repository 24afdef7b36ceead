/*
 * Shows a transaction to be confirmed inside a secure single-fragment activity that hosts
 * TransactionFormFragment. newInstance builds the launch intent by passing two bundles to
 * createIntent$default, and only the second of them carries the securing request result and the
 * channel. onCreate dismisses a notification and starts waiting for the push confirmation.
 * onResume closes the screen once OperationLog records the transaction's id.
 */
package app.core

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.creatis_prod.bad.R

class TransactionActivity : BaseSecureActivity(SecurityProcess.SECURITY_TRANSACTION_PROCESSING, TransactionFormFragment::class.java, { _: SingleFragmentActivity6 -> "" }, R.layout.re_activity_layout_single_fragment_translucent_toolbar) {
    private val uniqueId by lazy { intent?.getStringExtra("EXTRA_UNIQUE_ID") }
    private val transaction by lazy { intent?.getSerializableExtra("EXTRA_TRANSACTION") as? TransactionDetails }

    companion object {
        /**
         * context is force-unwrapped, so a null context throws before any bundle is built.
         */
        fun newInstance(context: Context?, transaction: TransactionDetails?, uniqueId: String? = null, securingRequestResult: TransactionEnvelope? = null, channel: TransactionRequest.TransactionChannel? = null, showInAppTransaction: Boolean) =
            SingleFragmentActivity6.Companion.`createIntent$default`(context!!, TransactionActivity::class.java, null,
                Bundle().apply {
                    putSerializable("EXTRA_TRANSACTION", transaction)
                    putBoolean("EXTRA_SHOW_INAPP_TRANSACTION", showInAppTransaction)
                    putString("EXTRA_UNIQUE_ID", uniqueId)
                },
                Bundle().apply {
                    putSerializable("EXTRA_TRANSACTION", transaction)
                    putSerializable("EXTRA_UNIQUE_ID", uniqueId)
                    putSerializable("EXTRA_SECURING_REQUEST_RESULT", securingRequestResult)
                    putSerializable("EXTRA_CHANNEL", channel)
                    putBoolean("EXTRA_SHOW_INAPP_TRANSACTION", showInAppTransaction)
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(515471053)
        // No handler is given, and the nonce is null when the extra is missing or is not a
        // TransactionDetails.
        HotStreamCache.subscribe(SecurityRepository().awaitPushConfirmation(transaction?.transactionNonce, uniqueId))
    }

    override fun onResume() {
        super.onResume()
        // The title is set only while TalkBack is active, so that a screen reader has a title to
        // announce.
        if (AccessibilityAnnouncer.INSTANCE.isTalkBackActive())
            title = App.instance.getString(R.string.re_transaction_screen_title)
        // This runs on every resume, so coming back after the transaction is already logged closes
        // the screen right away; a missing transaction passes a null id.
        if (OperationLog.containsOperation(transaction?.transactionId)) {
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out)
            finish()
        }
    }
}
