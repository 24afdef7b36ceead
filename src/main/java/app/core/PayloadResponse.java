/*
 * Response type whose payload is a single Item, with no members of its own.
 */
package app.core;

public final class PayloadResponse extends GenericResponse<Item> {
}
