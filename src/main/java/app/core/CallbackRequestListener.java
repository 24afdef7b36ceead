/*
 * Marker listener type extending WebServiceListener without adding methods.
 */
package app.core;

public interface CallbackRequestListener extends WebServiceListener {
}
