/*
 * Response type whose payload is the list of search criteria built by CriteriaParser.
 */
package app.core;

import java.util.ArrayList;

public final class CriteriaResponse extends GenericResponse<ArrayList<SearchCriterion>> {
}
