/*
 * Binds GenericResponse to an RdvSearchData payload, with no further fields.
 */
package app.core;

public final class RdvSearchResponse extends GenericResponse<RdvSearchData> {
    public RdvSearchResponse() {
    }
}
