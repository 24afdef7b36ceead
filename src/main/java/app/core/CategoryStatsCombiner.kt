/*
 * Merges the category list with the category stats. On a double success it drops zero-amount
 * stats, links each remaining stat to its category and computes its share of the total. Otherwise
 * it returns the first error found, or loading.
 */
package app.core

import io.reactivex.functions.BiFunction
import kotlin.math.abs

/**
 * On combine le résultat des autres API pour les statistiques par catégorie.
 */
object CategoryStatsCombiner: BiFunction<BaseResult, BaseResult, BaseResult> {

	/**
	 * On combine suite à la llamada aux apis categories et categorystat.
	 */
	override fun apply(
		pfmCategoriesResult: BaseResult,
		pfmCategoriesStatResult: BaseResult
	): BaseResult {
		return if (pfmCategoriesResult is ReactiveStreamSuccess && pfmCategoriesStatResult is ReactiveStreamSuccess) {
			val categoriesList = (pfmCategoriesResult.response as CategoryList).objects
			val categoryStats = (pfmCategoriesStatResult.response as CategoryStatsResponse).objects
			// Zero amounts are removed before the total is taken, so they get no percent and do
			// not count in the total.
			val availableCategoryStats = categoryStats.filter { abs(it.money.amount) > 0.0 }
			availableCategoryStats.forEach { cs ->
				cs.pfmCategory = categoriesList.firstOrNull { it.id == cs.categoryId }
				// Each percent is a fraction of the filtered sum, e.g. amounts 30 and 70 give 0.3
				// and 0.7.
				cs.percent = cs.money.amount / availableCategoryStats.map { it.money.amount }.sum()
			}

			ReactiveStreamSuccess(PfmCategoriesStatResponse(categoriesList, availableCategoryStats.toMutableList()))
		} else {
			val errors = listOf(pfmCategoriesResult, pfmCategoriesStatResult)
				.filter { it is ReactiveStreamError }
			if (errors.isNotEmpty()) {
				errors.first() as ReactiveStreamError
			} else {
				LoadingResult()
			}
		}
	}
}
