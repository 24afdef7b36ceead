/*
 * Zips the categories, operations and settings results into one preview result. The first error is
 * returned, checked in the order categories, operations, settings. If nothing failed but any
 * result is not yet a success, a LoadingResult is emitted. Once all three succeed, each operation
 * is linked to its category, and the operations, total count, next offset and settings are packed
 * into a PfmPreviewRequest.
 */
package app.core

import io.reactivex.functions.Function3

internal object CombinePfmResults : Function3<Any?, Any?, Any?, Any> {
    override fun apply(categoriesInput: Any, operationsInput: Any, settingsInput: Any): Any {
        val categoriesResult = categoriesInput as BaseResult
        val operationsResult = operationsInput as BaseResult
        val settingsResult = settingsInput as BaseResult

        val results = arrayOf(categoriesResult, operationsResult, settingsResult)
        val all = listOf(*results)

        // --------------------------------------------------------------------------------
        // We have encountered at least one error
        // --------------------------------------------------------------------------------
        val errorFound = all.any { it is ReactiveStreamError }

        if (errorFound) {
            return all.first { it is ReactiveStreamError }
        }

        // --------------------------------------------------------------------------------
        // We're still waiting for at least one result
        // --------------------------------------------------------------------------------
        if (categoriesResult !is ReactiveStreamSuccess ||
            operationsResult !is ReactiveStreamSuccess ||
            settingsResult !is ReactiveStreamSuccess
        ) {
            return LoadingResult()
        }

        // --------------------------------------------------------------------------------
        // We've got all we need
        // --------------------------------------------------------------------------------
        val operationList = operationsResult.response as PfmOperationList
        val operations = operationList.objects

        for (operation in operations) {

            // Linear search through the categories for each operation; an operation whose
            // categoryId matches no category keeps its current category.
            val foundCategory = (categoriesResult.response as PfmCategoriesResponse).objects
                .firstOrNull { it.id == operation.categoryId }

            if (foundCategory != null) {
                operation.category = foundCategory
            }
        }
        val operationsTotalCount = operationList.meta.totalCount
        // An offset is passed only when meta.next is set. For example, next present with offset 20
        // gives "20", while next absent gives null whatever the offset.
        val nextOffset: String? = if (operationList.meta.next != null) operationList.meta.offset.toString() else null
        val settings = settingsResult.response as RePfmSettings

        return ReactiveStreamSuccess(
            PfmPreviewRequest(
                operationsTotalCount,
                operations, nextOffset, settings
            )
        )
    }
}
