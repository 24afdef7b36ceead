package app.core

import io.reactivex.functions.BiFunction

/**
 * On combine le résultat des autres API pour le détail d'une opération
 */
object CategoryOperationCombiner: BiFunction<BaseResult, BaseResult, BaseResult> {

	/**
	 * On combine suite à la llamada aux apis categories et operation
	 */
	override fun apply(categoriesResult: BaseResult, operationResult: BaseResult): BaseResult {
		// Errors win, categories first. Any other mix gives LoadingResult.
		return when {
			categoriesResult is ReactiveStreamError -> categoriesResult
			operationResult is ReactiveStreamError -> operationResult
			categoriesResult is ReactiveStreamSuccess && operationResult is ReactiveStreamSuccess -> {
				val operation = operationResult.response as PfmOperation
				val category = (categoriesResult.response as CategoryList).objects
					.firstOrNull { it.id == operation.categoryId }
				if (category != null) {
					operation.category = category
				}
				// The same result is returned, with its operation changed in place if a category
				// matched.
				operationResult
			}

			else -> LoadingResult()
		}
	}
}
