/*
 * Checks the inputs of an in-app transaction confirmation. If they are complete, it wraps them in
 * a ProcessInAppTransactionParameters success, which is the input that ProcessTransactionMapper
 * casts and forwards. Otherwise it shows an error naming each missing input and returns a
 * ReactiveStreamError.
 */
package app.core

import java.util.concurrent.Callable

/**
 * Wraps the in-app transaction parameters in a successful result, or reports which of them are missing.
 */
internal class ConfirmTransactionCall(
        private val repository: SecurityRepository,
        private val transaction: TransactionDetails?,
        private val channel: TransactionRequest.TransactionChannel?,
        private val securingRequestResult: TransactionEnvelope?,
        private val uniqueId: String?,
        private val isTransactionConfirmed: Boolean,
        private val pinCode: String?
) : Callable<BaseResult> {

    @Throws(Exception::class)
    override fun call(): BaseResult {
        // The pin is required only when isTransactionConfirmed is true, and it is not put into the
        // parameters.
        return if (transaction != null && channel != null && securingRequestResult != null && uniqueId != null && (!isTransactionConfirmed || pinCode != null)) {
            ReactiveStreamSuccess(ProcessInAppTransactionParameters(transaction, channel, uniqueId, securingRequestResult))
        } else {
            // Each placeholder gets "true" when its value is null, so with only channel missing
            // the message shows channel as true and the other four as false.
            repository.showErrorMessage(
                    TextTemplate(App.instance.getString(R.string.security_transaction_confirmation_errors_wrong_parameters))
                            .fill("pinCode", (pinCode == null).toString())
                            .put("transaction", (transaction == null).toString())
                            .fill("securingRequestResult", (securingRequestResult == null).toString())
                            .put("channel", (channel == null).toString())
                            .fill("uniqueId", (uniqueId == null).toString())
                            .format().toString())
            ReactiveStreamError()
        }
    }

}
