package app.core

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Asks the server to deliver a one-time code for the device name that the previous step checked
 * (sosd/ActionOnDevice); with an action (cancel) it acts on the pending enrolment instead.
 */
internal class OtpDeliveringMapper(
        private val repository: SecurityRepository,
        private val otpMethod: TransactionInfo.DeliveryMethod?,
        private val mode: DeviceActionRequest.DeviceAction?,
        private val pushToken: String?,
        private val simulatorType: String?,
        private val phoneNumber: String?,
        private val appToken: String?
) : Function<BaseResult, Observable<BaseResult>> {

    override fun apply(it: BaseResult): Observable<BaseResult> {
        return if (it is ReactiveStreamSuccess) {
            val deviceName = it.response as String
            try {
                DeviceActionRequest(deviceName, SecurityUtils.getImmutableDeviceId(), otpMethod, mode,
                        "pushId", pushToken ?: appToken, "phoneNumber", phoneNumber).observe()
            } catch (e: Exception) {
                repository.showErrorMessage(App.instance.getString(R.string.app_error_no_device_or_pin_code), false, e)
                Observable.just(ReactiveStreamError())
            }
        } else {
            Observable.just(it)
        }
    }
}
