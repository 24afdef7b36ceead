/*
 * Names an ApiResponse whose payload is a list of PfmOperation.
 */
package app.core;

import java.util.ArrayList;

public final class PfmOperationList extends ApiResponse<ArrayList<PfmOperation>> {
}
