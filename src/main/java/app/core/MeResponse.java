/*
 * Response wrapper whose payload type is Kotlin Unit, so it carries no data.
 */
package app.core;

import kotlin.Unit;

public final class MeResponse extends GenericResponse<Unit> {
}
