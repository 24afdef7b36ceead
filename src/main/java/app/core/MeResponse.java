package app.core;

/**
 * Response wrapper with a Unit payload type.
 */
public final class MeResponse extends GenericResponse<Unit> {
}
