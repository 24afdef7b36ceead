/*
 * Merges results from several streams into one and checks them in order. If all are errors, the
 * first error is returned. Otherwise, any LoadingResult gives loading. Otherwise, the first
 * success whose EnrolmentResponse holds at least one transaction is returned, or else the first
 * success. For example, [error, success, loading] gives loading. [plain success, EnrolmentResponse
 * success with two transactions] gives the second.
 */
package app.core

import io.reactivex.functions.Function

class ResultMerger : Function<Array<Any>, BaseResult> {
    @Throws(Exception::class) override fun apply(objects: Array<Any>): BaseResult {
        // An empty array leaves this true, and the first() call below then throws
        // NoSuchElementException.
        var hasOnlyErrors = true
        for (response in objects) {
            if (!(response is ReactiveStreamError)) {
                hasOnlyErrors = false
                break
            }
        }

        return if (hasOnlyErrors) {
            val errors = ArrayList<Any>()
            for (response in objects) {
                if (response is ReactiveStreamError) {
                    errors.add(response)
                }
            }

            errors.first() as BaseResult
        } else {
            var hasLoading = false
            for (response in objects) {
                if (response is LoadingResult) {
                    hasLoading = true
                    break
                }
            }

            if (hasLoading) {
                LoadingResult()
            } else {
                val successResponses = ArrayList<Any>()

                for (response in objects) {
                    if (response is ReactiveStreamSuccess) {
                        successResponses.add(response)
                    }
                }

                // A success that carries at least one transaction takes precedence
                var transactionSuccess: ReactiveStreamSuccess? = null
                for (successResponse in successResponses) {
                    val transactionResponse = (successResponse as ReactiveStreamSuccess).response
                    if (transactionResponse is EnrolmentResponse) {
                        val response = transactionResponse
                        val transactionEnvelope = response.objects
                        if ((transactionEnvelope?.getTransactions()?.size ?: 0) > 0) {
                            transactionSuccess = successResponse
                            break
                        }
                    }
                }

                if (transactionSuccess != null) {
                    transactionSuccess
                } else {
                    // first() throws NoSuchElementException when no item is a
                    // ReactiveStreamSuccess. This can only happen when the non-error items are of
                    // other types.
                    successResponses.first() as BaseResult
                }
            }
        }
    }
}
