package app.core

/**
 * Checks made before a login with the PIN code: whether the user's local enrolment can still
 * sign with the PIN, and why not.
 */
object PinCodeManager {

    /**
     * The user can no longer log in with the PIN: no usable enrolment of this device.
     */
    fun isPinCodeInvalid(uniqueId: String): Boolean = !SecurityRepository.isEnrolledWithMobileConfirmation(uniqueId)

    /**
     * The enrolment is still there but its secret key cannot be read.
     */
    fun isPinCodeUnreadable(uniqueId: String): Boolean =
        SecurityUtils.getEnrolmentId(uniqueId).let { it != null && it != "-1" } && !SecurityUtils.hasStoredKey(uniqueId)

    /**
     * The user is no longer among the saved users of the device.
     */
    fun isMemorizeSettingModified(uniqueId: String): Boolean =
        LoginRepositoryHelper.getSavedUsers(false).none { it.uniqueId == uniqueId }

    /**
     * Sends the reason of the PIN reset for the screen where it happened.
     */
    fun trackReason(screenRes: Int, reasonRes: Int) {
        Analytics.trackEventFromResources(screenRes, reasonRes, reasonRes)
    }
}
