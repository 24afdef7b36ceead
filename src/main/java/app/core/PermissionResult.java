package app.core;

/**
 * Outcome of one runtime permission request, as PermissionResultBus hands it to the requester.
 */
public final class PermissionResult {
    public final String permission;
    public final boolean granted;

    public PermissionResult(String permission, boolean granted) {
        this.permission = permission;
        this.granted = granted;
    }
}
