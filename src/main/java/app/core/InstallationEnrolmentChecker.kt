/*
 * After a success that carries an alea string, checks that this installation is still enrolled by
 * sending that alea and the immutable device id in an AleaRequest. The request's results pass
 * downstream unchanged. A success saying the user is not enrolled while the alea is anything other
 * than "-1" is only logged. Non-success inputs are forwarded as they are.
 */
package app.core

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class InstallationEnrolmentChecker private constructor() : Function<BaseResult, Observable<BaseResult>> {

    override fun apply(baseResult: BaseResult): Observable<BaseResult> {
        return if (baseResult is ReactiveStreamSuccess) {
            val alea = baseResult.response as String
            val uniqueId = SecurityUtils.getImmutableDeviceId()!!

            AleaRequest(uniqueId, alea).observe()
                    .doOnNext(Consumer { r ->
                        if (r is ReactiveStreamSuccess) {
                            val deviceResponse = r.response as DeviceResponse
                            val enrolmentStatus = deviceResponse.objects as EnrolmentStatus
                            if (!enrolmentStatus.isIsEnrolled && "-1" != alea) {
                                AleaResetLogger.logReset("User has an alea but existsEnrolment returned user is not enrolled")
                                return@Consumer
                            }
                        }
                    })
        } else {
            Observable.just(baseResult)
        }
    }

    companion object {
        val INSTANCE = InstallationEnrolmentChecker()
    }

}
