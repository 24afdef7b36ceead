/*
 * Response wrapper whose payload is a ChannelStatus.
 */
package app.core;

public final class ValidationResponse extends GenericResponse<ChannelStatus> {
}
