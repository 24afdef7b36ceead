/*
 * Extends the registrar's fragment callbacks: the superclass list comes first, followed by one
 * navigation and one redirecting callback. Each call builds a new list, but it reuses the two
 * instances held in fields.
 */
package app.core

import androidx.fragment.app.FragmentManager

open class LifecycleCallbackRegistry : FragmentCallbacksRegistrar() {

    private val navigationCallbacks = NavigationFragmentCallbacks()
    private val redirectingCallbacks = RedirectingFragmentCallbacks()

    override fun provideFragmentCallbacks(): ArrayList<FragmentManager.FragmentLifecycleCallbacks> {
        return arrayListOf<FragmentManager.FragmentLifecycleCallbacks>(*super.provideFragmentCallbacks().toTypedArray(), navigationCallbacks, redirectingCallbacks)
    }
}
