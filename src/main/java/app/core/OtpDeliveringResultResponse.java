package app.core;

/**
 * Fixes GenericResponse to an OtpDeliveringResult payload and adds nothing else.
 */
public final class OtpDeliveringResultResponse extends GenericResponse<OtpDeliveringResult> {
    public OtpDeliveringResultResponse() {
    }
}
