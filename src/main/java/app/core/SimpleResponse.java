/*
 * Response whose payload is a single Account object.
 */
package app.core;

public final class SimpleResponse extends GenericResponse<Account> {
}
