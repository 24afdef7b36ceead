/*
 * Singleton log category titled "LIFECYCLE EVENTS"; the private constructor keeps instance the
 * only object.
 */
package app.core;

public final class LifecycleEventsCategory extends LogCategory {
    public static final LifecycleEventsCategory instance = new LifecycleEventsCategory();

    @Override
    public final String getTitle() {
        return "LIFECYCLE EVENTS";
    }

    private LifecycleEventsCategory() {
    }
}
