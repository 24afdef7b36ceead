/*
 * Packs the new pin and the unique ID into UpdateForgottenPinCodeParameters when both are present.
 * Otherwise it shows an error marking the missing value as "true" and returns a
 * ReactiveStreamError.
 */
package app.core


import java.util.concurrent.Callable

/**
 * Wraps the forgotten pin code parameters in a successful result, or reports which of them are missing.
 */
internal class ForgottenPinParamsCall(
        private val repository: SecurityRepository,
        private val newPinCode: String?,
        private val uniqueId: String?) : Callable<BaseResult> {

    @Throws(Exception::class)
    override fun call(): BaseResult {
        return if (newPinCode != null && uniqueId != null) {
            ReactiveStreamSuccess(UpdateForgottenPinCodeParameters(uniqueId, newPinCode))
        } else {
            // With only uniqueId null, the message shows newPinCode as false and uniqueId as true.
            repository.showErrorMessage(
                    TextTemplate(App.instance.getString(R.string.security_forgotten_pin_update_errors_wrong_parameters))
                            .put("newPinCode", (newPinCode == null).toString())
                            .put("uniqueId", (uniqueId == null).toString())
                            .format().toString())
            ReactiveStreamError()
        }
    }

}
