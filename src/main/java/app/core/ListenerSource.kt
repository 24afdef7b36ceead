package app.core

import io.reactivex.ObservableEmitter
import app.core.ObservableOnSubscribe

internal class ListenerSource(private val permission: PermissionController) : ObservableOnSubscribe<Any> {

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        // Each subscription registers its own listener that forwards element values.
        permission.element.listeners.add(ValueListenerAdapter(EmitterForwarder(emitter)))
    }
}
