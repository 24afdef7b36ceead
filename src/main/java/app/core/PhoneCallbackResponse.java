/*
 * Typed response whose parsed payload is a CallbackSchedule; it adds nothing to GenericResponse.
 */
package app.core;

public final class PhoneCallbackResponse extends GenericResponse<CallbackSchedule> {
}
