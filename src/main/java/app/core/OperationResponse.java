/*
 * Binds GenericResponse to an AccountCharacteristicsDetail payload, with no further fields.
 */
package app.core;

public final class OperationResponse extends GenericResponse<AccountCharacteristicsDetail> {
    public OperationResponse() {
    }
}
