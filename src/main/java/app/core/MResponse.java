/*
 * Response whose payload is a single CardSummary object.
 */
package app.core;

public final class MResponse extends GenericResponse<CardSummary> {
}
