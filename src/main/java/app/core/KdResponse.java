/*
 * Response whose payload is a single OperationsPageWithKey object.
 */
package app.core;

public final class KdResponse extends GenericResponse<OperationsPageWithKey> {
}
