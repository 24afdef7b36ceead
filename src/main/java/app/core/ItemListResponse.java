/*
 * Response whose payload is a list of AccountDetails entries.
 */
package app.core;

import java.util.ArrayList;

public final class ItemListResponse extends GenericResponse<ArrayList<AccountDetails>> {
}
