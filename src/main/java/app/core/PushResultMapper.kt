/*
 * Starts an in-app security transaction once enrolment is confirmed and matches it with the push
 * notification that should follow. A success carrying request parameters first calls
 * existsEnrolment. If the user is not enrolled, it emits an error with code 2000. Otherwise it
 * runs a ParameterizedRequest and waits for the "SECURITY_IN_APP_PUSH" push, both on the io
 * scheduler. combineLatest merges their latest results to pick validation through the notification
 * channel or the web-service channel. A non-success input or enrolment-check result passes through
 * unchanged.
 */
package app.core

import android.content.Context
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

class PushResultMapper(private val repository: SecurityRepository, private val context: Context) : Function<BaseResult, Observable<BaseResult>> {

    @Throws(Exception::class) override fun apply(o: BaseResult): Observable<BaseResult> {
        if (o is ReactiveStreamSuccess) {
            val response = o.response as HashMap<String, Any>
            return repository.existsEnrolment().observable.flatMap { r ->
                if (r is ReactiveStreamSuccess) {
                    val enrolmentResponse = r.response as DeviceResponse
                    val enrolmentStatus = enrolmentResponse.objects as EnrolmentStatus
                    if (!enrolmentStatus.isIsEnrolled) {
                        val errorMessage = App.getInstance().getString(R.string.error_cant_find_enrolment)
                        return@flatMap Observable.just<BaseResult>(ReactiveStreamError(null, 2000, errorMessage))
                    } else {
                        val requestInAppO = ParameterizedRequest(response).observe().subscribeOn(RxSchedulers.getIoScheduler())
                        val waitForPushO = repository.fetchPushWithErrors(context, "SECURITY_IN_APP_PUSH").subscribeOn(RxSchedulers.getIoScheduler())
                        // w: result of waiting for the push, t: result of the in-app transaction request
                        return@flatMap Observable.combineLatest(waitForPushO, requestInAppO, BiFunction<BaseResult, BaseResult, BaseResult> { w, t ->
                            var result: BaseResult
                            // A failed transaction request wins, whatever state the push is in.
                            if (t is ReactiveStreamError) {
                                result = t
                            } else if (t is ReactiveStreamSuccess && w is LoadingResult) {
                                val transactionResponse = t.response as TransactionStatusResponse
                                val transactionEnvelope = transactionResponse.objects as TransactionEnvelope
                                // The notification was sent and the push is still pending, so the
                                // loading result is forwarded until the push arrives.
                                if (transactionEnvelope.otpDeliveringResult.delivering.isIsNotificationSent) {
                                    result = w
                                } else if (transactionEnvelope.otpDeliveringResult.delivering.isIsNotificationOptional) {
                                    // When the notification is optional, the transaction's own id
                                    // becomes its validation id and validation continues through
                                    // the web service.
                                    transactionEnvelope.transaction.validationTransactionId = transactionEnvelope.transaction.transactionId
                                    result = ReactiveStreamSuccess(Attrs.SecuringResult(transactionEnvelope, TransactionRequest.TransactionChannel.WEBSERVICE))
                                } else {
                                    result = ReactiveStreamError(returnMessage = App.getInstance().getString(R.string.error_notification_not_sent))
                                }
                            } else if (t is ReactiveStreamSuccess && w is ReactiveStreamError) {
                                val transactionResponse = t.response as TransactionStatusResponse
                                val transactionEnvelope = transactionResponse.objects as TransactionEnvelope
                                // If the notification was reported sent but the push wait failed
                                // with code 20001, a resource error is shown and the push error is
                                // forwarded. The optional and not-sent cases are handled as in the
                                // loading branch.
                                if (transactionEnvelope.otpDeliveringResult.delivering.isIsNotificationSent && w.returnCode == 20001) {
                                    repository.showResourceError(R.string.error_notification_not_work)
                                    result = w
                                } else if (transactionEnvelope.otpDeliveringResult.delivering.isIsNotificationOptional) {
                                    transactionEnvelope.transaction.validationTransactionId = transactionEnvelope.transaction.transactionId
                                    result = ReactiveStreamSuccess(Attrs.SecuringResult(transactionEnvelope, TransactionRequest.TransactionChannel.WEBSERVICE))
                                } else {
                                    result = ReactiveStreamError(returnMessage = App.getInstance().getString(R.string.error_notification_not_sent))
                                }
                            } else if (t is ReactiveStreamSuccess && w is ReactiveStreamSuccess) {
                                val transactionResponse = t.response as TransactionStatusResponse
                                val transactionEnvelope = transactionResponse.objects as TransactionEnvelope
                                // The push success carries the transaction id that is used to
                                // validate through the notification channel.
                                val transactionId = w.response as String
                                transactionEnvelope.transaction.validationTransactionId = transactionId
                                result = ReactiveStreamSuccess(Attrs.SecuringResult(transactionEnvelope, TransactionRequest.TransactionChannel.NOTIFICATION))
                            } else {
                                // Any other pairing, such as a transaction request still loading,
                                // gives a loading result.
                                result = LoadingResult()
                            }
                            result
                        })
                    }

                } else {
                    return@flatMap Observable.just<BaseResult>(r)
                }
            }
        } else {
            return Observable.just(o)
        }
    }

}
