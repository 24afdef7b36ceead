package app.core;

/**
 * Response whose object is a single CardPayment, with no members of its own.
 */
public final class ItemResponse extends GenericResponse<CardPayment> {
}
