package app.core

/**
 * Spinner entry of the folder picker: one folder type, shown by its label.
 */
class FolderTypeSpinnerListItem(val folderType: DocumentFolder) {
    override fun toString(): String = folderType.label
}
