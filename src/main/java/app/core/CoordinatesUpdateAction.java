/*
 * Enumerates coordinate-update requests as an action string plus an optional origin. The two
 * update constants share one action and differ only by origin, while CHECK carries none.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum CoordinatesUpdateAction {
    /**
     * The mask here is 2, so (2 & 2) != 0 and the origin is null whatever value is passed.
     */
    CHECK("check", null, 2, null),
    UPDATE_FROM_LOGIN("update-coordinates", "login"),
    UPDATE_FROM_MOBILE_CONFIRMATION("update-coordinates", "mobile-confirmation");

    private final String action;
    private final String origin;

    private CoordinatesUpdateAction(String action, String origin) {
        this.action = action;
        this.origin = origin;
    }

    // Default-argument constructor: bit 2 of the mask leaves the origin null.
    CoordinatesUpdateAction(String action, String origin, int mask, DefaultConstructorMarker marker) {
        this(action, (mask & 2) != 0 ? null : origin);
    }

    public final String getAction() {
        return this.action;
    }

    public final String getOrigin() {
        return this.origin;
    }
}
