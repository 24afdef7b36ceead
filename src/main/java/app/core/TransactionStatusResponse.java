/*
 * Response wrapper whose payload is a TransactionEnvelope.
 */
package app.core;

public final class TransactionStatusResponse extends GenericResponse<TransactionEnvelope> {
}
