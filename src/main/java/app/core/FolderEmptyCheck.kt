package app.core

internal class FolderEmptyCheck : (StreamEntry, result: ServiceResult) -> Boolean {
    /**
     * A null or empty folder list both count as empty.
     */
    override fun invoke(streamEntry: StreamEntry, result: ServiceResult) =
        (result.response as DocumentFolderResponse).objects.foldersList.isNullOrEmpty()
}
