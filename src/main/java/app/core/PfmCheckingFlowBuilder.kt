/*
 * Turns the requested enabled state into the repository's status update stream.
 */
package app.core

internal object PfmCheckingFlowBuilder: (Boolean) -> EntryObservable {
    override fun invoke(enabled: Boolean): EntryObservable {
        return PfmRepository().updateStatus(enabled)
    }
}
