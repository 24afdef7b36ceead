/*
 * Typed response whose parsed payload is a WebCallbackAvailability; it adds nothing to
 * GenericResponse.
 */
package app.core;

public final class WebCallbackAvailabilityResponse extends GenericResponse<WebCallbackAvailability> {
}
