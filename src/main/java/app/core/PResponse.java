/*
 * Response whose payload is a single Payment object.
 */
package app.core;

public final class PResponse extends GenericResponse<Payment> {
}
