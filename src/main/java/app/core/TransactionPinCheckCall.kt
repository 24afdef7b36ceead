/*
 * Wraps a web transaction and its unique ID in ProcessWebTransactionParameters, or shows an error
 * marking the missing values and returns a ReactiveStreamError.
 */
package app.core


import java.util.concurrent.Callable

/**
 * Wraps the web transaction parameters in a successful result, or reports which of them are missing.
 */
internal class TransactionPinCheckCall(
        private val repository: SecurityRepository,
        private val transaction: TransactionDetails?,
        private val uniqueId: String?,
        private val isTransactionConfirmed: Boolean,
        private val pinCode: String?,
        private val authenticationMode: AuthMode?
) : Callable<BaseResult> {

    @Throws(Exception::class)
    override fun call(): BaseResult {
        // The pin is needed only when the transaction is confirmed and the mode is PINCODE. A null
        // authenticationMode counts as not PINCODE, so a confirmed transaction with a null mode
        // and no pin still succeeds.
        return if (transaction != null && uniqueId != null && (!isTransactionConfirmed || pinCode != null || authenticationMode != AuthMode.PINCODE)) {
            ReactiveStreamSuccess(ProcessWebTransactionParameters(transaction, uniqueId))
        } else {
            // The pinCode placeholder reads true whenever the pin is null, even when it was not
            // required.
            repository.showErrorMessage(
                    TextTemplate(App.instance.getString(R.string.security_transaction_check_pin_code_errors_wrong_parameters))
                            .put("pinCode", (pinCode == null).toString())
                            .put("transaction", (transaction == null).toString())
                            .put("uniqueId", (uniqueId == null).toString())
                            .format().toString())
            ReactiveStreamError()
        }
    }

}
