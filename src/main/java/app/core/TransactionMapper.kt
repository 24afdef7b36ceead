/*
 * Maps the result of the parameter check to the repository call that validates or cancels the web
 * transaction, using the PIN, mode and confirmation given at construction.
 */
package app.core

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Validates or cancels a web transaction with the checked parameters (ProcessWebTransactionParameters).
 */
internal class TransactionMapper(
        private val repository: SecurityRepository,
        private val isTransactionConfirmed: Boolean,
        private val pinCode: String?,
        private val authenticationMode: AuthMode,
        private val transaction: TransactionDetails?
) : Function<BaseResult, Observable<BaseResult>> {

    @Throws(Exception::class)
    override fun apply(it: BaseResult): Observable<BaseResult> {
        return if (it is ReactiveStreamSuccess) {
            // If a success carries any other response type, this cast throws ClassCastException
            // out of apply.
            val params = it.response as ProcessWebTransactionParameters
            // A web transaction is never an in-app one.
            repository.processTransactionRequest(false, isTransactionConfirmed, pinCode, params.uniqueId,
                    params.transaction, authenticationMode = authenticationMode)
        } else {
            // A failed check passes through unchanged as a one-item Observable, and the repository
            // is not called.
            Observable.just(it)
        }
    }
}
