/*
 * Handles a successful payment request. It logs a screen event when the request parameters name an
 * analytics page. It then opens either the transaction confirmation screen or the security flow,
 * and finishes the current activity either way.
 */
package app.core

import app.core.Attrs.SecuringResult
import com.creatis_prod.bad.R

class PaymentStream(private val fragment: PaymentResultFragment,
        controller: ResultHandler, provider: FragmentProvider) :
        StreamHandler(controller, provider) {

    override fun onResult(streamResultEntry: EntityId, result: ReactiveStreamSuccess) {
        val response: SecuringResult = result.response as SecuringResult

        // Analytics is sent only when analytics_page is a String; a missing or non-string value
        // skips the event.
        val page = fragment.requestParameters?.get("analytics_page") as? String

        page?.let {
            // Space and subspace fall back to the default resources separately. For example, a map
            // with only analytics_page uses both defaults.
            val subspace = (fragment.requestParameters?.get("analytics_subspace") as? String) ?:
                    fragment.getString(R.string.analytics_subspace_spid_default)
            val space = (fragment.requestParameters?.get("analytics_space") as? String)
                    ?: fragment.getString(R.string.analytics_space_spid_default)
            Analytics.buildScreenEvent(it, subspace, space)
        }
        // This flag picks the screen. With true, TransactionActivity opens showing the in-app
        // transaction. With false, SecurityActivity starts for the IN_APP process with the same
        // transaction, result and channel.
        if (response.securingRequestResult.isShowTransactionConfirmation) {
            val intent = TransactionActivity.newInstance(fragment.context,
                    response.securingRequestResult?.transaction,
                    securingRequestResult = response.securingRequestResult, channel = response.channel,
                    showInAppTransaction = true)

            fragment.startActivity(intent)
        } else {
            SecurityActivity.Launcher.start(fragment, true, null,
                    response.securingRequestResult?.transaction,
                    response.securingRequestResult, response.channel,
                    TransactionProcess.IN_APP)
        }

        // Runs on both branches, so the payment screen never stays under the next one.
        fragment.activity?.finish()
    }
}
