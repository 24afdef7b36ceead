package app.core;

/**
 * Response wrapper whose payload is a UserProfile.
 */
public final class UserResponse extends GenericResponse<UserProfile> {
}
