/*
 * Pages the operations list for BaseOperationsFragment. It asks for more only while a pagination
 * key remains, loads through setLoading(true), and sends each success to applyResponse.
 */
package app.core

import androidx.recyclerview.widget.RecyclerView

internal class OperationsPagingListener(
    private final val fragment: BaseOperationsFragment,
    view: RecyclerView,
    host: ResultHandler,
    provider: FragmentProvider,
    matcher: EmptyStateMatcher?
) : RecyclerPagingController(view, host, provider, matcher) {
    /**
     * Example: key null or "" → false; a non-empty key whose entry is already a hot stream subject
     * → false.
     */
    override fun matchesEntry(streamEntry: EntityId?): Boolean {
        val sequence = fragment.response?.paginationKey

        return sequence != null && sequence.isNotEmpty()
                && !HotStreamCache.hotStreamSubjects.containsKey(streamEntry)
    }

    override fun fetchPage() {
        fragment.setLoading(true)
    }

    override fun deliver(streamEntry: EntityId, result: BaseResult) {
        if (result is ReactiveHotStreamResult) {
            val hotResult = result
            if (hotResult.result == CacheState.REFRESH) {
                fragment.notifyDataChangedOnUi()
            }
        }

        // Clears the list before the base delivery, so a later applyResponse does not merge
        // refreshed data with older pages.
        if (result is ReactiveStreamSuccess
            && HotStreamCache.hotStreamSubjects.containsKey(streamEntry))
        {
            fragment.clearItems()
        }

        super.deliver(streamEntry, result)
    }

    override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
        fragment.applyResponse(result)
    }
}
