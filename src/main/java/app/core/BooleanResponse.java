/*
 * Response wrapper whose payload is a single Boolean and that adds no members.
 */
package app.core;

public final class BooleanResponse extends GenericResponse<Boolean> {
}
