/*
 * Takes the result of an enrolment status lookup and, when the stored push token is out of date,
 * chains an enrolment update whose success shows a confirmation message. Failures from upstream
 * pass through unchanged.
 */
package app.core

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Update the existing enrolment with the new push token from google.
 */
internal class ExistingEnrolmentMapper(
        private val repository: SecurityRepository,
        private val uniqueId: String,
        private val pushTokenFromGoogle: String?
) : Function<BaseResult, Observable<BaseResult>> {

    @Throws(Exception::class)
    override fun apply(it: BaseResult): Observable<BaseResult> {
        return if (it is ReactiveStreamSuccess) {
            val data = (it.response as DeviceResponse).objects as EnrolmentStatus
            val pushToken = data.pushToken
            val isEnrolled: Boolean = data.isIsEnrolled
            // The update runs only for an enrolled, complete enrolment whose stored token is
            // non-null and differs from the new one. A stored "a" with a new "b" updates, equal
            // tokens skip, and a null new token counts as different.
            return if (isEnrolled && !data.isIncompleteEnrolment && data.pushToken != null && pushTokenFromGoogle != pushToken) {
                repository
                        .updateEnrolment(uniqueId, data, pushTokenFromGoogle)
                        .doOnNext({
                            if (it is ReactiveStreamSuccess) {
                                PushTokenRepository.showMessage(App.instance.getString(R.string.push_token_refresh_success))
                            }
                        })
            } else {
                Observable.just(ReactiveStreamSuccess())
            }
        } else {
            Observable.just(it)
        }
    }

}
