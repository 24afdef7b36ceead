/*
 * Binds GenericResponse to a LinkedTransactions payload, with no further fields.
 */
package app.core;

public final class EnrolmentResponse extends GenericResponse<LinkedTransactions> {
    public EnrolmentResponse() {
    }
}
