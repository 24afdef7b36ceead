package app.core

import io.reactivex.functions.BiFunction

/**
 * On combine le resultat des autres API pour la preview d'une regle
 */
object PreviewRuleCombiner: BiFunction<BaseResult, BaseResult, BaseResult> {

	/**
	 * On combine suite à la llamada aux apis categories et previewrule
	 */
	override fun apply(previewRuleResult: BaseResult, categoriesResult: BaseResult): BaseResult {
		// Errors win, categories first. Any other mix, such as one side still loading, gives
		// LoadingResult.
		return when {
			categoriesResult is ReactiveStreamError -> categoriesResult
			previewRuleResult is ReactiveStreamError -> previewRuleResult
			categoriesResult is ReactiveStreamSuccess && previewRuleResult is ReactiveStreamSuccess -> {
				val previewRules = previewRuleResult.response as PreviewRuleResponse
				val previewRuleObjects = previewRules.objects
				// Rules are changed in place. A rule whose categoryId matches no category keeps
				// its current category.
				previewRuleObjects.forEach { pr ->
					val category = (categoriesResult.response as CategoryList).objects
						.firstOrNull {
							it.id == pr.categoryId
						}
					if (category != null)
						pr.category = category
				}
				val v = PfmPreviewRule(previewRules.meta.totalCount, previewRuleObjects)
				ReactiveStreamSuccess(v)
			}

			else -> LoadingResult()
		}
	}
}
