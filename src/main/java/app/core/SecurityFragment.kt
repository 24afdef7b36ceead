package app.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.creatis_prod.bad.R
import java.io.Serializable

/**
 * Confirmation of a transaction in SecurityActivity: the user's secret code (PIN) validates it,
 * then SecurityRepository.processTransactionFlow sends it (login with the PIN, in-app or web
 * transaction). A cancellation needs no PIN and is sent at once. On success the activity ends
 * with RESULT_OK and the answer as EXTRA_LOGIN_RESPONSE; a transaction (not a login) first opens
 * its confirmation screen, SecurityDetailFragment, titled with the server's answer.
 */
class SecurityFragment : FormFragment() {
    private val transaction by lazy { arguments?.getSerializable("EXTRA_TRANSACTION") as? TransactionDetails }
    private val isConfirmed by lazy { arguments?.getBoolean("EXTRA_IS_TRANSACTION_CONFIRMED") ?: false }
    // an in-app transaction is the logged-in user's (PaymentStream gives no unique id)
    private val uniqueId by lazy { arguments?.getString("EXTRA_UNIQUE_ID") ?: SecurityUtils.getUniqueId() }
    private val securingRequestResult by lazy { arguments?.getSerializable("EXTRA_SECURING_REQUEST_RESULT") as? TransactionEnvelope }
    private val transactionProcess by lazy { arguments?.getSerializable("EXTRA_TRANSACTION_PROCESS") as? TransactionProcess }
    private val channel by lazy { arguments?.getSerializable("EXTRA_CHANNEL") as? TransactionRequest.TransactionChannel }
    private var pinCell: FormItem? = null

    private val resultHandler by lazy {
        val errors = ErrorDialogPresenter(this)
        object : StreamHandler(object : ResultHandler() {
            // a PIN login's refusal that ends the enrolment (1030, 1234) is handled as at the password login
            override fun onFailure(error: ReactiveStreamError) {
                if (transactionProcess != TransactionProcess.LOGIN || !LoginFragment.handleAuthError(error, activity as? AppCompatActivity, SecretKeyManager.findUserByUniqueId(uniqueId))) errors.onFailure(error)
            }
        }, LoadingPresenter(this)) {
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                // a transaction's answer is shown on its confirmation screen (SecurityDetailFragment)
                if (transactionProcess != TransactionProcess.LOGIN) startActivity(SingleFragmentActivity6.createIntent(requireContext(), SingleFragmentActivity6::class.java, SecurityDetailFragment::class.java, null,
                        ReConfirmActivity.createBundle(title = (result.response as? GenericResponse<*>)?.returnMessage ?: "", bundle = SecurityDetailFragment.Args.createArguments(transaction, isConfirmed, uniqueId, false))))
                activity?.setResult(Activity.RESULT_OK, Intent().putExtra("EXTRA_LOGIN_RESPONSE", result.response as? Serializable))
                activity?.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isConfirmed) {
            process(null)
            return
        }
        val cell = insertElement(FormItem(null, null, 0, false, 0, false, getString(R.string.security_transaction_pin_hint), null, null, 447), null)
        pinCell = cell
        cell.listener = createButtons(getString(R.string.dialog_validate), null).first
        MainThread.runOnMain(PinChangeNotifier(cell))
    }

    override fun onPause() {
        super.onPause()
        // The code is typed again when the screen comes back.
        pinCell?.setValue(null)
    }

    override fun onValid() {
        process(pinCell?.value2 as String?)
    }

    override fun onInvalidItems(invalidRules: List<Rule>) {
    }

    private fun process(pinCode: String?) {
        HotStreamCache.subscribe(SecurityRepository().processTransactionFlow(transactionProcess, securingRequestResult, channel,
                isConfirmed, pinCode, uniqueId, transaction, AuthMode.PINCODE), resultHandler)
    }
}
