package app.core

import app.core.Sc

/**
 * Terminal success result. Receiving one evicts the shared call from HotStreamCache.
 */
data class ReactiveStreamSuccess(
    val response: Any? = null,
    val headers: Sc? = null
) : BaseResult()
