/*
 * Response wrapper whose payload is a list of FundingAccount objects.
 */
package app.core;

import java.util.ArrayList;

public final class ObjectListResponse extends GenericResponse<ArrayList<FundingAccount>> {
}
