/*
 * Binds GenericResponse to an EnrolmentStatus payload, with no further fields.
 */
package app.core;

public final class DeviceResponse extends GenericResponse<EnrolmentStatus> {
    public DeviceResponse() {
    }
}
