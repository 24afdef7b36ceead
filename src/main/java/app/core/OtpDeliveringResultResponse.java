package app.core;

/**
 * Fixes GenericResponse to an DeliveryOptions payload and adds nothing else.
 */
public final class OtpDeliveringResultResponse extends GenericResponse<DeliveryOptions> {
    public OtpDeliveringResultResponse() {
    }
}
