package app.core

import androidx.recyclerview.widget.RecyclerView

internal class OperationsPagingListener(
    private final val fragment: OperationsFragment2,
    view: RecyclerView,
    host: FragmentHost,
    provider: FragmentProvider,
    matcher: Matcher2
) : RecyclerPagingController(view, host, provider, matcher) {
    /**
     * A next page is fetched only when the last page had a non-empty paginationKey and that stream
     * is not already hot in HotStreamCache.
     */
    override fun matchesEntry(streamEntry: EntityId): Boolean {
        val sequence = fragment.response?.paginationKey

        return sequence != null && sequence.isNotEmpty()
                && !HotStreamCache.getHotStreamSubjects().containsKey(streamEntry)
    }

    override fun fetchPage() {
        fragment.setLoading(true)
    }

    override fun handleResult(streamEntry: EntityId, result: BaseResult) {
        if (result is ReactiveHotStreamResult) {
            val hotResult = result
            if (hotResult.result == CacheState.REFRESH) {
                fragment.notifyDataChangedOnUi()
            }
        }

        // A success on a hot stream clears the rows and the stored page before base handling, so
        // its result replaces the list instead of being appended.
        if (result is ReactiveStreamSuccess
            && HotStreamCache.getHotStreamSubjects().containsKey(streamEntry))
        {
            fragment.clearItems()
        }

        super.handleResult(streamEntry, result)
    }

    override fun onResponse(streamEntry: EntityId, result: ReactiveStreamSuccess) {
        fragment.applyResponse(result)
    }
}
