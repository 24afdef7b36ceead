package app.core

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class ListenerSource(private val permission: PermissionController) : ObservableOnSubscribe<Any> {

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        // Each subscription registers its own listener that forwards element values.
        (permission.state.valueListeners as HashSet<Any>).add(ValueListenerAdapter(EmitterForwarder(emitter)))
    }
}
