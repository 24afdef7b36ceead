/*
 * Response whose payload is a list of LoanProduct entries.
 */
package app.core;

import java.util.ArrayList;

public final class MListResponse extends GenericResponse<ArrayList<LoanProduct>> {
}
