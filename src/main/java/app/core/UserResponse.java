package app.core;

/**
 * Response wrapper whose payload is a LoginResult.
 */
public final class UserResponse extends GenericResponse<LoginResult> {
}
