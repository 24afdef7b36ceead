package app.core;

/**
 * Fixes GenericResponse to a UserSession payload and adds nothing else.
 */
public final class LoginInitResponse extends GenericResponse<UserSession> {
    public LoginInitResponse() {
    }
}
