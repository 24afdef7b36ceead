/*
 * Binds GenericResponse to a TransactionResult payload, with no further fields.
 */
package app.core;

public final class StatusResponse extends GenericResponse<TransactionResult> {
    public StatusResponse() {
    }
}
