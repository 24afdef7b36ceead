/*
 * Bundles the old and new pins with the unique ID, read from SecurityUtils at call time, into
 * ChangePinCodeParameters. If any of the three is null, it shows an error flagging each one and
 * returns a ReactiveStreamError.
 */
package app.core


import java.util.concurrent.Callable

/**
 * Wraps the pin code change parameters in a successful result, or reports which of them are missing.
 */
internal class UpdatePinCodeCall(
        private val repository: SecurityRepository,
        private val oldPinCode: String?,
        private val newPinCode: String?) : Callable<BaseResult> {

    @Throws(Exception::class)
    override fun call(): BaseResult {
        val uniqueId = SecurityUtils.getUniqueId()
        return if (oldPinCode != null && newPinCode != null && uniqueId != null) {
            ReactiveStreamSuccess(ChangePinCodeParameters(uniqueId, oldPinCode, newPinCode))
        } else {
            // For example, a null uniqueId alone yields uniqueId as true and both pin placeholders
            // as false.
            repository.showErrorMessage(
                    TextTemplate(App.instance.getString(R.string.security_change_pin_code_errors_wrong_parameters))
                            .put("oldPinCode", (oldPinCode == null).toString())
                            .put("newPinCode", (newPinCode == null).toString())
                            .put("uniqueId", (uniqueId == null).toString())
                            .format().toString())
            ReactiveStreamError()
        }
    }

}
