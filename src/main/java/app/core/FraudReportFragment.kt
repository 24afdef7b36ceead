/*
 * Sets up the fraud report for one transaction. The companion builds an action link cell whose
 * click shows a confirm dialog; confirming starts InAppTransactionScreen with the transaction and
 * unique id, then finishes the current activity. The fragment reads the same two arguments lazily.
 * On create it subscribes a HotStreamCache entry under a fixed id that runs
 * TransactionRequestCallable, then FraudReportMapper, and hands the results to a FraudStream. That
 * FraudStream is built by FraudStreamFactory on first access.
 */
package app.core

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

class FraudReportFragment : DetailBaseFragment() {

    companion object {

        /**
         * Fixed cache key, so every fraud report shares one stream entry in HotStreamCache.
         */
        private const val CONTINUATION_STREAM = "REPORT_FRAUD_STREAM_ID"

        fun showFraudDialog(activity: FragmentActivity, uniqueId: String?,
                transaction: TransactionDetails?): ActionLinkItem {
            val actionLinkItem = ActionLinkItem("Vous n'êtes pas à l'origine de l'opération ?",
                    "Signaler une opération frauduleuse") {
                SecretKeyManager.KeyStoreHelper.showMessage(2131821153, 2131821478, 2131821526, 2131821575)
                run {
                    ValidateDialog.ValidateDialogFactory.create("Signaler l'opération ?", "L'opération va être signalée comme frauduleuse et ne sera pas exécutée. Par mesure de sécurité, votre contrat de Banque\u00a0à\u00a0Distance sera également temporairement bloqué.", "Signaler", "Annuler", object : DialogListener {
                        override fun onCancel(dialog: BaseDialog) {
                            dialog.dismiss()
                        }

                        // The bundle keys must match the ones this fragment reads in uniqueId and
                        // transaction.
                        override fun onConfirm(dialog: BaseDialog) {
                            val intent = SingleFragmentActivity6.Companion.createIntent(activity, InAppTransactionScreen::class.java,
                                    null, null, Bundle().apply {
                                        putSerializable("EXTRA_TRANSACTION", transaction)
                                        putString("EXTRA_UNIQUE_ID", uniqueId)
                                    })

                            activity.startActivity(intent)
                            // Finishing right after startActivity makes the new screen replace the
                            // current one instead of stacking on it.
                            activity.finish()
                            SecretKeyManager.KeyStoreHelper.showMessage(2131821349, 2131821431, 2131821526, 2131821575)
                        }

                        override fun onDismiss(dialog: BaseDialog) = Unit
                    }).show(activity.supportFragmentManager, "")
                }
            }.apply {
                // Each time the cell is bound, this sets its bottom margin to the large spacing
                // dimension; it assumes the cell's layout params are MarginLayoutParams.
                listeners.add { _: Cell, view: View ->
                    (view.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = activity.resources
                            .getDimensionPixelOffset(R.dimen.re_spacing_large)
                }
            }

            return actionLinkItem
        }
    }
    internal val uniqueId: String? by lazy {
        arguments?.getString("EXTRA_UNIQUE_ID")
    }
    internal val transaction: TransactionDetails? by lazy {
        arguments?.getSerializable("EXTRA_TRANSACTION") as? TransactionDetails
    }
    /**
     * lazy with the factory as initializer builds a single FraudStream per fragment instance, on
     * first read.
     */
    private val streamLazy by lazy(FraudStreamFactory(this))

    override fun getLayoutResId() = R.layout.re_fragment_loading_fullscreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val repository = SecurityRepository()
        // fromCallable defers the request until the cached stream is subscribed. The transaction
        // argument must be present, because the non-null assertion below throws on a missing one.
        HotStreamCache.subscribe(EntryObservable(
            EntityId(CONTINUATION_STREAM),
            Observable.fromCallable(
                TransactionRequestCallable(repository, transaction, uniqueId))
                .flatMap(FraudReportMapper(repository, transaction!!))
        ), streamLazy)
    }
}
