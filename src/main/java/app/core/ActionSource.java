/*
 * An interface whose only member is the NavigationAction enum of five navigation choices.
 */
package app.core;

public interface ActionSource {
    enum NavigationAction {
        BACK,
        LOCK,
        UNLOCK,
        SETTINGS,
        NONE
    }
}
