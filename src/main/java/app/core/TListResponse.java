/*
 * Response whose payload is a list of LabelledAddress entries.
 */
package app.core;

import java.util.ArrayList;

public final class TListResponse extends GenericResponse<ArrayList<LabelledAddress>> {
}
