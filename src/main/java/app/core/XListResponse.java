/*
 * Response whose payload is a list of CardRecord2 entries.
 */
package app.core;

import java.util.ArrayList;

public final class XListResponse extends GenericResponse<ArrayList<CardRecord2>> {
}
