/*
 * Collects the enrolment inputs into EnrolmentParameters when every one is present, and otherwise
 * shows an error flagging the missing ones and returns a ReactiveStreamError. The unique ID is not
 * a constructor argument: it is read from SecurityUtils inside call(), so it reflects the state at
 * the moment the call runs.
 */
package app.core


import java.util.concurrent.Callable

/**
 * Wraps the enrolment parameters in a successful result, or reports which of them are missing.
 */
internal class EnrolmentParamsCall(
        private val repository: SecurityRepository,
        private val deviceName: String?,
        private val otpCode: String?,
        private val pinCode: String?,
        private val enrolmentForUserToReplace: String?,
        private val otpDeliveringResult: DeliveryOptions?,
        private val isDeviceByDefault: Boolean?
) : Callable<BaseResult> {

    @Throws(Exception::class)
    override fun call(): BaseResult {
        val uniqueId = SecurityUtils.getUniqueId()
        // All seven values must be non-null, including the Boolean isDeviceByDefault, where false
        // still counts as present.
        return if (deviceName != null && otpCode != null && pinCode != null && enrolmentForUserToReplace != null && otpDeliveringResult != null && isDeviceByDefault != null && uniqueId != null) {
            ReactiveStreamSuccess(EnrolmentParameters(uniqueId, deviceName, otpCode, pinCode, enrolmentForUserToReplace, otpDeliveringResult, isDeviceByDefault))
        } else {
            // Every placeholder is "true" for a null value, so if only otpCode is missing, otpCode
            // reads true and the other six read false.
            repository.showErrorMessage(
                    TextTemplate(App.instance.getString(R.string.security_pin_code_errors_wrong_parameters))
                            .put("deviceName", (deviceName == null).toString())
                            .put("otpCode", (otpCode == null).toString())
                            .put("pinCode", (pinCode == null).toString())
                            .put("enrolmentForUserToReplace", (enrolmentForUserToReplace == null).toString())
                            .put("otpDeliveringResult", (otpDeliveringResult == null).toString())
                            .put("isDeviceByDefault", (isDeviceByDefault == null).toString())
                            .put("uniqueId", (uniqueId == null).toString())
                            .format().toString(), true)
            ReactiveStreamError()
        }
    }

}
