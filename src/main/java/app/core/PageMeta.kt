/*
 * Serializable paging state: page size, start offset, total count and an optional next reference.
 */
package app.core

import java.io.Serializable

data class PageMeta(
    val limit: Int,
    val offset: Int,
    val totalCount: Int,
    val next: String?
) : Serializable {
    /**
     * Prints with a "Meta" prefix, not the class name.
     */
    override fun toString() =
        "Meta(limit=$limit, offset=$offset, totalCount=$totalCount, next=$next)"
}
