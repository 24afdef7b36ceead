/*
 * Observable source that, for each subscriber, adds a listener to the controller's value listeners
 * that forwards non-null values to the emitter. Cancelling the subscription removes that listener.
 */
package app.core

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class ListenerSource(private val permission: PermissionController) : ObservableOnSubscribe<Any> {

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        // The cast requires the listener collection to be a HashSet at runtime.
        val listeners = permission.state.valueListeners as HashSet<Any>
        val listener = ValueListenerAdapter(EmitterForwarder(emitter))
        listeners.add(listener)
        emitter.setCancellable { listeners.remove(listener) }
    }
}
