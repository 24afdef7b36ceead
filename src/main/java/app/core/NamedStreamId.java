/*
 * Entity id built from a string, which must not be null.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class NamedStreamId extends EntityId {
    public NamedStreamId(String id) {
        super(id);
        Intrinsics.checkParameterIsNotNull(id, "id");
    }
}
