/*
 * Binds GenericResponse to a LoanDetails payload, with no further fields.
 */
package app.core;

public final class SettingsResponse extends GenericResponse<LoanDetails> {
    public SettingsResponse() {
    }
}
