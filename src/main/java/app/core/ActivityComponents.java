/*
 * Holds one ToolbarNavigationHandler for activity callbacks and one LifecycleCallbackRegistry for
 * fragment callbacks, both created with the instance and returned unchanged by every getter call.
 */
package app.core;

public final class ActivityComponents
        extends ActivityCallbackRegistry {

    private ToolbarBackCallbacks activityHandler = (ToolbarBackCallbacks) new ToolbarNavigationHandler();
    private FragmentCallbacksRegistrar fragmentHandler = (FragmentCallbacksRegistrar) new LifecycleCallbackRegistry();

    @Override
    public ToolbarBackCallbacks getActivityCallbacks() {
        return this.activityHandler;
    }

    @Override
    public FragmentCallbacksRegistrar getComponentCallbacks() {
        return this.fragmentHandler;
    }
}
