/*
 * Holder exposing a UserSettings instance through one public final field.
 */
package app.core;

public final class PfmInit {
    public final UserSettings pfmInit;

    public PfmInit(UserSettings pfmInit) {
        this.pfmInit = pfmInit;
    }
}
