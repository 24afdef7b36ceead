package app.core;

/**
 * Response type whose payload is a single String.
 */
public final class StringServiceResponse extends GenericResponse<String> {
}
