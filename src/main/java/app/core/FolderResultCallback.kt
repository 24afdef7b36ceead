package app.core

class FolderResultCallback(
    private val picker: FolderPickerFragment,
    handler: FragmentHost,
    loading: FragmentProvider,
    matcher: EmptyStateHandler
) : RequestSender(handler, loading, matcher) {

    override fun deliver(streamEntry: StreamEntry, result: ServiceResult) {
        // Both casts throw if the response has another shape. The list is kept so expand and
        // collapse taps can rebuild without a new request.
        picker.currentFolderList = (result.response as DocumentFolderResponse).objects as FoldersList
        picker.buildFolderItems(picker.currentFolderList)
    }
}
