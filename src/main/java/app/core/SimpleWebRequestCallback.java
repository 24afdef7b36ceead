/*
 * Marker listener type that adds nothing to WebServiceListener.
 */
package app.core;

public interface SimpleWebRequestCallback extends WebServiceListener {

}
