/*
 * A GenericResponse typed to carry an EnrolmentResult as its payload.
 */
package app.core;

public final class EnrolmentResultResponse extends GenericResponse<EnrolmentResult> {
    public EnrolmentResultResponse() {
    }
}
