/*
 * Generic response whose payload is typed as IdentificationTicketData; it adds no members.
 */
package app.core;

public final class IdentificationTicketResponse extends GenericResponse<IdentificationTicketData> {
}
