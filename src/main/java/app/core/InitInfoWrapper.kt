/*
 * Rewraps a successful init response so that the success holds a PfmInit built from the response
 * objects; errors and loading pass through untouched.
 */
package app.core

import io.reactivex.functions.Function

internal object InitInfoWrapper : Function<Any?, Any?> {
    override fun apply(input: Any): Any {
        var result = input as BaseResult
        if (result is ReactiveStreamSuccess) {

            val response = result.response
            result = ReactiveStreamSuccess(PfmInit((response as PfmInitResponse).objects))
        }
        return result
    }
}
