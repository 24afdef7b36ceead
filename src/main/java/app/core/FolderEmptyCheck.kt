/*
 * Treats a fetched folder response as empty when its folders list is null or empty.
 */
package app.core

internal class FolderEmptyCheck : (EntityId, ReactiveStreamSuccess) -> Boolean {
    override fun invoke(streamEntry: EntityId, result: ReactiveStreamSuccess) =
        (result.response as OptionListResponse).objects.foldersList.isNullOrEmpty()
}
