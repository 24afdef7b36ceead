package app.core

/**
 * Terminal failure result. Every field is optional, and returnCode defaults to -1.
 */
data class ReactiveStreamError(
    val throwable: Throwable? = null,
    val returnCode: Int = -1,
    val returnMessage: String? = null
) : BaseResult(null)
