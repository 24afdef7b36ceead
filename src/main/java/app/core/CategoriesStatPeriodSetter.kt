package app.core

import io.reactivex.functions.Function

/**
 * On ajoute la période de temps définie à l'objet PfmCategoriesStatResponse
 */
class CategoriesStatPeriodSetter(
	private val pfmPeriodContainer: PfmPeriodContainer?
): Function<BaseResult, BaseResult> {

	/**
	 * Ajoute la période de temps définie à l'objet PfmCategoriesStatResponse
	 */
	override fun apply(it: BaseResult): BaseResult {
		return if (it is ReactiveStreamSuccess) {
			val response = it.response as PfmCategoriesStatResponse
			// The response is changed in place and wrapped again. Other results pass through.
			response.pfmPeriodContainer = pfmPeriodContainer
			ReactiveStreamSuccess(response)
		} else {
			it
		}
	}
}
