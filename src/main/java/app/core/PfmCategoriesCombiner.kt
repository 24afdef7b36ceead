/*
 * Merges a categories result with a category-stats result. An error in either wins. Two successes
 * attach to each stat the category with the same id and yield one combined response. Anything else
 * counts as still loading.
 */
package app.core

import io.reactivex.functions.BiFunction

object PfmCategoriesCombiner: BiFunction<Any?, Any?, Any?> {
    override fun apply(categoriesValue: Any, statsValue: Any): Any {
        val categoriesResult = categoriesValue as BaseResult
        val statsResult = statsValue as BaseResult
        val results = listOf(categoriesResult, statsResult)
        return if (results.any { it is ReactiveStreamError }) {
            // When both results failed, the categories error is returned because it comes first in
            // the list.
            val errorResult = results.first { it is ReactiveStreamError }
            errorResult
        } else if (categoriesResult is ReactiveStreamSuccess && statsResult is ReactiveStreamSuccess) {
            val categories = (categoriesResult.response as PfmCategoriesResponse).objects
            val categoriesStats = (statsResult.response as CategoryStatsResponse).objects
            // Stats are changed in place, and a stat with no category of equal id gets null.
            categoriesStats.forEach { item ->
                item.pfmCategory = categories.firstOrNull { item.categoryId == it.id }
            }
            ReactiveStreamSuccess(
                PfmCategoriesStatResponse(categories, categoriesStats)
            )
        } else {
            LoadingResult()
        }
    }
}
