/*
 * Returns true when the loaded callback schedule offers no phone callback, or allows neither an
 * immediate callback nor any scheduled day.
 */
package app.core

object CallbackAvailabilityCheck : (EntityId, ReactiveStreamSuccess) -> Boolean {
    override fun invoke(streamEntry: EntityId, result: ReactiveStreamSuccess): Boolean {
        val data = (result.response as PhoneCallbackResponse).objects as CallbackSchedule
        return data.callbackModesAllowed.isCanPhone() == false
                || data.isIsImmediateCallbackAllowed() == false && data.days.isEmpty()
    }
}
