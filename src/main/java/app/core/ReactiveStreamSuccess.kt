package app.core

import okhttp3.Headers

/**
 * Terminal success result. Receiving one evicts the shared call from HotStreamCache.
 */
data class ReactiveStreamSuccess @JvmOverloads constructor(
    val response: Any? = null,
    val headers: Headers? = null
) : BaseResult(null) {

    /**
     * The form with the mask of the arguments left at their default: bit 1 no response, bit 2
     * no headers.
     */
    constructor(response: Any?, headers: Headers?, defaults: Int, marker: Any?) :
            this(if (defaults and 1 != 0) null else response, if (defaults and 2 != 0) null else headers)
}
