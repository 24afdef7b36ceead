package app.core

/**
 * Terminal failure result. Every field is optional, and returnCode defaults to -1.
 */
data class ReactiveStreamError(
    val throwable: Throwable? = null,
    val returnCode: Int = -1,
    val returnMessage: String? = null
) : BaseResult(null) {

    /**
     * The form with the mask of the arguments left at their default: bit 1 no throwable, bit 2
     * returnCode -1, bit 4 no message.
     */
    constructor(throwable: Throwable?, returnCode: Int, returnMessage: String?, defaults: Int, marker: Any?) :
            this(if (defaults and 1 != 0) null else throwable, if (defaults and 2 != 0) -1 else returnCode,
                    if (defaults and 4 != 0) null else returnMessage)
}
