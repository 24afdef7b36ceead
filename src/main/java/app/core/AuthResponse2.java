package app.core;

/**
 * Fixes GenericResponse to an EnrolmentResult payload and adds nothing else.
 */
public final class AuthResponse2 extends GenericResponse<EnrolmentResult> {
    public AuthResponse2() {
    }
}
