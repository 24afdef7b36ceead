package app.core;

/**
 * Fixes GenericResponse to an RdvSearchData payload and adds nothing else.
 */
public final class ItemResponse2 extends GenericResponse<RdvSearchData> {
    public ItemResponse2() {
    }
}
