/*
 * On a successful folder fetch, stores the response objects as the picker's current folder list
 * and rebuilds its rows from them.
 */
package app.core

class FolderPickerCallback(
    private val picker: FolderPickerFragment,
    handler: ResultHandler,
    loading: FragmentProvider,
    matcher: EmptyStateMatcher
) : StreamHandler(handler, loading, matcher) {

    override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
        picker.currentFolderList = (result.response as OptionListResponse).objects as FoldersList
        picker.buildFolderItems(picker.currentFolderList)
    }
}
