/*
 * On success, attaches the constructor's period container, which may be null, to the category
 * stats response, changing that response and wrapping it in a new success.
 */
package app.core

import io.reactivex.functions.Function

internal class PeriodContainerMapper(private val pfmPeriodContainer: PfmPeriodContainer?) : Function<Any?, Any?> {
    override fun apply(input: Any): Any {
        var result = input as BaseResult
        if (result is ReactiveStreamSuccess) {
            val response = result.response
            (response as PfmCategoriesStatResponse).pfmPeriodContainer = pfmPeriodContainer
            result = ReactiveStreamSuccess(response)
        }
        return result
    }
}
