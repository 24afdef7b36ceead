/*
 * Response wrapper whose payload is a RibDetail.
 */
package app.core;

public final class RibDetailResponse extends GenericResponse<RibDetail> {
}
