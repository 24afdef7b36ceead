/*
 * Adapts a one-argument callback to an Rx emitter, forwarding non-null values and dropping nulls.
 */
package app.core

import io.reactivex.ObservableEmitter

internal class EmitterForwarder(private val emitter: ObservableEmitter<Any>) : (Any?) -> Unit {

    override operator fun invoke(value: Any?) {
        if (value != null) {
            emitter.onNext(value)
        }
    }
}
