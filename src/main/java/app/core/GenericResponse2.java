package app.core;

/**
 * Fixes GenericResponse to a CreditFinancementData payload and adds nothing else.
 */
public final class GenericResponse2 extends GenericResponse<CreditFinancementData> {
    public GenericResponse2() {
    }
}
