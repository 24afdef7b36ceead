/*
 * Maps an enabled flag to a status update on a new repository instance.
 */
package app.core

object PfmCheckingFlowMapper: (Boolean) -> EntryObservable {
    override fun invoke(enabled: Boolean): EntryObservable {
        return PfmRepository().updateStatus(enabled)
    }
}
