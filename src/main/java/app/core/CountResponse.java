/*
 * Fixes GenericResponse to an Amounts payload and adds nothing else.
 */
package app.core;

public final class CountResponse extends GenericResponse<Amounts> {
    public CountResponse() {
    }
}
