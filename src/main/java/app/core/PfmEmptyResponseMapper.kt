/*
 * Replaces an error result with a success that carries a freshly created init response, so
 * downstream code never sees that error, and passes other results unchanged.
 */
package app.core

import io.reactivex.functions.Function

object PfmEmptyResponseMapper: Function<Any?, Any> {
    override fun apply(value: Any): Any {
        val result = value as BaseResult
        return (result as? ReactiveStreamError)?.let {
            val errorResponse = PfmInitResponse.Factory.create()
            val goodResult: BaseResult = ReactiveStreamSuccess(errorResponse)
            goodResult
        } ?: result
    }
}
