package app.core

import androidx.fragment.app.FragmentManager

open class LifecycleCallbackRegistry : BaseLifecycleCallbackRegistry() {

    /**
     * Created once per registry, so each getCallbacks call returns the same two instances.
     */
    private val navigationCallbacks = NavigationLifecycleCallbacks()
    private val redirectingCallbacks = RedirectingLifecycleCallbacks()

    override fun getCallbacks(): ArrayList<FragmentManager.FragmentLifecycleCallbacks> {
        // Parent callbacks come first, followed by the navigation callbacks and then the
        // redirecting callbacks.
        return arrayListOf<FragmentManager.FragmentLifecycleCallbacks>(*super.getCallbacks().toTypedArray(), navigationCallbacks, redirectingCallbacks)
    }
}
