package app.core;

/**
 * Marks the app's own generated type adapters, which are treated like Gson's reflective ones when
 * an adapter is chosen for a value's runtime type.
 */
public interface CustomTypeAdapter {
}
