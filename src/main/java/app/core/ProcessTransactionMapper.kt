/*
 * Takes the ProcessInAppTransactionParameters that ConfirmTransactionCall wraps and hands them to
 * processTransactionRequest, along with the confirmation flag and pin given to the constructor,
 * returning its stream. Failures from upstream are re-emitted as they are.
 */
package app.core

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Invokes the transaction validation with the in-app transaction parameters.
 */
internal class ProcessTransactionMapper(
        private val repository: SecurityRepository,
        private val isTransactionConfirmed: Boolean,
        private val pinCode: String?
) : Function<BaseResult, Observable<BaseResult>> {

    @Throws(Exception::class)
    override fun apply(it: BaseResult): Observable<BaseResult> {
        return if (it is ReactiveStreamSuccess) {
            val params = it.response as ProcessInAppTransactionParameters
            // isEnrolmentDone is always passed as true from here.
            repository
                    .processTransactionRequest(
                            isEnrolmentDone = true,
                            isTransactionConfirmed = isTransactionConfirmed,
                            pinCode = pinCode,
                            uniqueId = params.uniqueId,
                            transaction = params.transaction,
                            securingRequestResult = params.securingRequestResult,
                            channel = params.channel)
        } else {
            Observable.just(it)
        }
    }

}
