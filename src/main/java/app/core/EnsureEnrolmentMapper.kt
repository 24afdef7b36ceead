package app.core

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Keeps the enrolment read from the server (SecurityUtils.cachedEnrolment) so later checks need
 * no new call; every result is passed on.
 */
object EnsureEnrolmentMapper : Function<BaseResult, Observable<BaseResult>> {
    override fun apply(result: BaseResult): Observable<BaseResult> {
        if (result is ReactiveStreamSuccess) {
            (result.response as? DeviceResponse)?.objects?.let {
                SecurityUtils.cachedEnrolment = it
            }
        }
        return Observable.just(result)
    }
}
