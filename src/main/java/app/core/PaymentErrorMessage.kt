/*
 * Gives the no-client text for return code 2000, and null for every other code.
 */
package app.core

class PaymentErrorMessage(private val fragment: PaymentResultFragment) : (ReactiveStreamError) -> String? {
    override fun invoke(error: ReactiveStreamError) = if (error.returnCode == 2000) {
        fragment.getString(R.string.securing_init_no_client)
    } else {
        null
    }
}
