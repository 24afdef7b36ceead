/*
 * Joins a rules result with a categories result. On success, each rule gets the category whose id
 * matches its categoryId, and the rule list itself is emitted.
 */
package app.core

import io.reactivex.functions.BiFunction

internal object AttachCategoriesToRules : BiFunction<Any?, Any?, Any?> {
    override fun apply(rulesInput: Any, categoriesInput: Any): Any {
        var rulesResult = rulesInput as BaseResult
        val categoriesResult = categoriesInput as BaseResult
        // A categories error is checked first, so it wins over a rules error when both fail.
        if (categoriesResult is ReactiveStreamError) {
            rulesResult = categoriesResult
        } else if (rulesResult !is ReactiveStreamError) {
            if (categoriesResult is ReactiveStreamSuccess && rulesResult is ReactiveStreamSuccess) {
                val pfmRules = (rulesResult.response as PfmRulesResponse).objects
                for (pfmRule in pfmRules) {
                    // This is a linear search for each rule, and a rule with no matching category
                    // keeps the category it already had.
                    val foundCategory: PfmCategory? = (categoriesResult.response as PfmCategoriesResponse).objects
                        .firstOrNull { it.id == pfmRule.categoryId }
                    if (foundCategory != null) {
                        pfmRule.category = foundCategory
                    }
                }
                return ReactiveStreamSuccess(pfmRules)
            }
            // Reached when neither side failed but at least one has not succeeded yet.
            rulesResult = LoadingResult()
        }
        return rulesResult
    }
}
