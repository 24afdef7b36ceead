/*
 * A GenericResponse whose payload type is String; it adds no members of its own.
 */
package app.core;

public final class StringResponse extends GenericResponse<String> {
}
