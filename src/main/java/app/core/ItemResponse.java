package app.core;

/**
 * Response whose object is a single Entry2, with no members of its own.
 */
public final class ItemResponse extends GenericResponse<Entry2> {
}
