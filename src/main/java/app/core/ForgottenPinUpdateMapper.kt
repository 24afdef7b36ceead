package app.core

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * This function takes a single Forgotten Pin Update request and maps it into a number of requests streams which
 * we resolve one by one because we use a flatMap. The first stream requests new keys. If it succeeds, the second
 * stream updates the pin.
 */
internal class ForgottenPinUpdateMapper(private val repository: SecurityRepository) : Function<BaseResult, Observable<BaseResult>> {

    @Throws(Exception::class)
    override fun apply(it: BaseResult): Observable<BaseResult> {
        return if (it is ReactiveStreamSuccess) {
            // A success from upstream must carry UpdateForgottenPinCodeParameters. Any other
            // payload fails the cast and errors the stream.
            val parameters = it.response as UpdateForgottenPinCodeParameters
            repository
                    .initNewPinCode()
                    .flatMap({ keyResult ->
                        if (keyResult is ReactiveStreamSuccess) {
                            // The key response must carry AsymKeyInfo, which is handed to the pin
                            // update.
                            val authInfo = ((keyResult.response as TransactionResponse).objects) as AsymKeyInfo
                            repository.forgottenPinCode(
                                    parameters.uniqueId,
                                    parameters.newPinCode,
                                    authInfo)
                        } else {
                            // A failed key request is passed on as it is, so the pin update never
                            // runs without new keys.
                            Observable.just(keyResult)
                        }
                    })
        } else {
            Observable.just(it)
        }
    }

}
