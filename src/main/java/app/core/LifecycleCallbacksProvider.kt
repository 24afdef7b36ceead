/*
 * Extends the registry's fragment callbacks and builds a fresh list on every call. The list holds
 * the parent's callbacks first, then FragmentResumeCallback and FragmentResumeHook, and
 * FragmentResumeTracker last.
 */
package app.core

import androidx.fragment.app.FragmentManager

class LifecycleCallbacksProvider : LifecycleCallbackRegistry() {
    override fun provideFragmentCallbacks(): ArrayList<FragmentManager.FragmentLifecycleCallbacks> {
        val callbacks = arrayListOf<FragmentManager.FragmentLifecycleCallbacks>(
                *super.provideFragmentCallbacks().toTypedArray(),
                FragmentResumeCallback(),
                FragmentResumeHook()
        )
        // The instance is created but not kept
        FragmentTrackingSetup()
        callbacks.addAll(listOf(FragmentResumeTracker()))
        return callbacks
    }
}
