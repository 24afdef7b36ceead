package app.core

import okhttp3.Headers

/**
 * Terminal success result. Receiving one evicts the shared call from HotStreamCache.
 */
data class ReactiveStreamSuccess(
    val response: Any? = null,
    val headers: Headers? = null
) : BaseResult(null)
