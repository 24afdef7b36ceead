/*
 * Response wrapper carrying an AccountsSummary payload; adds nothing to GenericResponse.
 */
package app.core;

public final class AccountResponse extends GenericResponse<AccountsSummary> {
}
