/*
 * Reduces a success to its maintenance flag, assuming maintenance when the response or its objects
 * are missing, and passes non-success results through.
 */
package app.core

import io.reactivex.functions.Function

object PfmMaintenanceMapper: Function<Any?, Any?> {
    override fun apply(value: Any): Any {
        val result = value as BaseResult
        return if (result is ReactiveStreamSuccess) {
            val isInMaintenanceMode = (result.response as? PfmInitResponse)?.objects?.isInMaintenanceMode ?: true
            ReactiveStreamSuccess(isInMaintenanceMode)
        } else result
    }
}
