/*
 * Response type that binds GenericResponse to CreditFinancementData, adding nothing of its own.
 */
package app.core;

public final class CreditFinancementResponse extends GenericResponse<CreditFinancementData> {
    public CreditFinancementResponse() {
    }
}
