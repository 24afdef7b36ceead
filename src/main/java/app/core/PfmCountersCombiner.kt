/*
 * Combines a counters result with a preview result. When both succeed, one of two counts is copied
 * into the preview's total. Otherwise the first error is passed on, checking counters before
 * preview, and if neither failed the result is loading.
 */
package app.core

import io.reactivex.functions.BiFunction

internal class PfmCountersCombiner(private val useUnchecked: Boolean): BiFunction<Any?, Any?, Any> {
    override fun apply(countersRes: Any, previewRes: Any): Any {
        val result = countersRes as BaseResult
        val resultPreview = previewRes as BaseResult
        return if (result is ReactiveStreamSuccess && resultPreview is ReactiveStreamSuccess) {
            val counters = result.response as PfmAccountsCountersResponse
            val response = resultPreview.response as PfmPreviewRequest
            // True selects the unchecked-operations count, and false selects the to-categorize
            // count.
            response.totalCount = if (useUnchecked) counters.uncheckedOperationsCount else  counters.toCategorizeOperationsCount
            ReactiveStreamSuccess(response)
        } else if (result is ReactiveStreamError) comb(result)
        else comb(resultPreview)
    }

    private fun comb(err: BaseResult): BaseResult {
        return if (err is ReactiveStreamError) err else LoadingResult()
    }
}
