package app.core;

/**
 * Receives the id of the action picked in a bottom sheet or an action menu.
 */
public abstract class ActionListBase {
    public abstract void onActionSelected(int id);
}
