package app.core

import app.core.Function

object PfmEmptyResponseMapper: Function<Any?, Any> {
    override fun apply(value: Any?): Any {
        val result = value as BaseResult<PfmInitResponse>
        // Any error is replaced by a success wrapping a default response, so downstream never sees
        // the failure.
        return (result as? ReactiveStreamError)?.let {
            val errorResponse = PfmInitResponse.create()
            val goodResult: BaseResult<PfmInitResponse> = ReactiveStreamSuccess<PfmInitResponse>(errorResponse)
            goodResult
        } ?: result
    }
}
