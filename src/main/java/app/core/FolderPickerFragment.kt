/*
 * Lets the user pick a folder type from a spinner, then a folder or sub folder from a list, and
 * returns the choice as an activity result. Choosing a type subscribes a folder fetch through
 * HotStreamCache with FolderPickerCallback, which stores the response in currentFolderList and
 * calls buildFolderItems. Taps reach bindViewHolder, which either expands or collapses a parent by
 * changing currentFolder and rebuilding the rows, or calls finishWithResult. Picking the REC type
 * finishes at once without fetching.
 */
package app.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.core.content.ContextCompat
import app.core.InitialList.FolderType as Type
import app.core.FolderItem.FolderType
import com.creatis_prod.bad.R

@ScreenTag(page = 2131821429)
class FolderPickerFragment : FloatingActionFragment() {

    /**
     * Holds the folder passed in by the caller. Unlike currentFolder, it never changes, and it
     * marks the SELECTED row.
     */
    private val folderArgument: ParentFolder? by lazy { arguments?.getSerializable("EXTRA_CURRENT_FOLDER") as ParentFolder? }
    private val userArgument: Folder? by lazy { arguments?.getSerializable("EXTRA_CURRENT_USER") as Folder? }
    private val contextIdArgument: String? by lazy { arguments?.getString("EXTRA_CURRENT_CONTEXT_ID") }
    private val subFolderArgument: SubFolder? by lazy { arguments?.getSerializable("EXTRA_CURRENT_SUB_FOLDER") as SubFolder? }
    /**
     * These are lazy on view: reading them before the view exists caches null for good, so use
     * them only from onViewCreated onward.
     */
    private val spinnerHolderView: ViewGroup? by lazy { view?.findViewById(R.id.spinner_holder) }
    private val spinnerView: Spinner? by lazy { view?.findViewById<Spinner>(R.id.lisa_form_item_input) }

    /**
     * Read by the retry lambda and by bindViewHolder, so it must hold the last spinner choice.
     */
    internal var folderType: Type = Type.DOC
    internal lateinit var currentFolderList: FoldersList
    private var currentFolder: ParentFolder? = null

    /**
     * A retry resends the fetch for whatever folderType holds at the moment the error is retried.
     */
    private val errorHandler = ErrorDialogController(this) { sendDocumentRequest(folderType) }
    private val loadingPresenter = DialogLoadingPresenter(this)
    private val presenter = FolderPickerCallback(
        this,
        errorHandler,
        loadingPresenter,
        EmptyStateController(this, FolderEmptyCheck(), { _: Any? -> getString(2131822291) }, null, null, 0x18)
    )

    //******************************************************************************************************************
    // Overrides
    //******************************************************************************************************************
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onCreateOptionsMenu gets called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(2131623949, menu)
        MenuIcons.tintMenu(menu, ContextCompat.getColor(requireContext(), 2131100107))
    }

    /**
     * Returns true only for the info action, after showing the info dialog.
     */
    override fun onOptionsItemSelected(item: MenuItem) =
        if (item.itemId == R.id.action_info) {
            ResourceUtils.showDialogFragment(this, MessageDialog.create(null, getString(R.string.documents_info_text), getString(R.string.validate), R.layout.lisa_dialog_info), null)
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onViewCreated(v: View, bundle: Bundle?) {
        super.onViewCreated(v, bundle)

        // init users folders list and check if it is a REC management selection
        currentFolder = arguments?.getSerializable("EXTRA_CURRENT_FOLDER") as ParentFolder?
        folderType = arguments?.getSerializable("EXTRA_CURRENT_FOLDER_TYPE") as Type? ?: Type.DOC
        // REC is mapped to DOC so the spinner's initial selection below does not land on REC,
        // which the listener treats as a finished choice.
        folderType = if (folderType == Type.REC) Type.DOC else folderType

        // fetch the folder types available to the user
        val folders = DocumentListFragment.defaultFolders(userArgument)

        // populate spinner with the folder types
        spinnerView?.adapter = ListPickerAdapter<FolderTypeSpinnerListItem>(folders.map { FolderTypeSpinnerListItem(it) })

        // define listener for communication between spinner and folder list
        spinnerView?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parentView: AdapterView<*>?) = Unit

            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                val selected = parentView?.adapter?.getItem(position) as FolderTypeSpinnerListItem
                // A list item with no type counts as DOC.
                folderType = selected.folderType.type ?: Type.DOC

                // a REC type finishes the selection right away
                if (folderType == Type.REC) {
                    finishWithResult(folderType)
                    return
                }

                // Asks the activity to recreate the options menu for the newly chosen type.
                activity?.invalidateOptionsMenu()
                // fetch folders
                sendDocumentRequest(folderType)
            }
        }

        // select the item matching the current folder type
        spinnerView?.setSelection(folders.indexOfFirst { it.type == folderType })

        // disable spinner in case there is only one option and fetch folders for the only one option
        if (folders.size > 1) {
            spinnerHolderView?.visibility = View.VISIBLE
        }
        else {
            spinnerHolderView?.visibility = View.GONE
            // With a single type, the listener is called by hand for position 0, passing the
            // spinner so its adapter lookup works. Folders then load, or a REC choice finishes,
            // without any user input.
            spinnerView?.onItemSelectedListener?.onItemSelected(spinnerView, null, 0, 0)
        }
    }

    //******************************************************************************************************************
    // Populate list
    //******************************************************************************************************************
    internal fun buildFolderItems(folderList: FoldersList) {
        // Rows follow the response order, and an expanded parent is followed directly by its sub
        // folders. For example, parent A with two sub folders that equals currentFolder, plus B
        // with none that equals folderArgument, gives PARENT_SELECTED A, two SUBFOLDER rows, then
        // SELECTED B.
        val folders = folderList.foldersList
        val items = arrayListOf<ItemWrapper>()

        folders.forEach {
            it.subFoldersList.run {
                if (isNotEmpty()) {
                    // folder with sub folders that is currently expanded
                    if (currentFolder == it)
                        items.add(ItemWrapper(PARENT_SELECTED, it, false))
                    // folder with sub folders that is collapsed
                    else
                        items.add(ItemWrapper(PARENT_FOLDER, it, false))
                }
                else {
                    // if have no sub folders and it is the selected one
                    if (folderArgument == it) items.add(ItemWrapper(SELECTED, it, false))
                    else items.add(ItemWrapper(FOLDER, it, false))
                }
                // add sub folders if current folder
                if (currentFolder == it) {
                    // Only the expanded parent lists its children; a current folder with no
                    // children adds nothing here.
                    it.subFoldersList.forEach {
                        if (subFolderArgument == it) items.add(ItemWrapper(SUBFOLDER_SELECTED, it, false))
                        else items.add(ItemWrapper(SUBFOLDER, it, false))
                    }
                }
            }
        }
        if (items.isEmpty()) {
            // An empty response yields a single text row that cannot be tapped.
            items.add(ItemWrapper(FOLDER, getString(2131822291), false).apply { clickable = false })
        }
        // Rows answer taps (bindViewHolder) only when checkable; every folder row is, the placeholder is not.
        items.forEach { it.checkable = it.clickable }

        setItems(items, true)
    }

    //******************************************************************************************************************
    // List items
    //******************************************************************************************************************
    override fun createHolder(viewType: Int): BindableItemView =
        when (viewType) {
            // Each negative view-type constant maps to one FolderItem style; any other value falls
            // back to the selected-folder style.
            SELECTED -> FolderItem(requireContext(), FolderType.FOLDER_SELECTED)
            PARENT_FOLDER -> FolderItem(requireContext(), FolderType.PARENT_FOLDER)
            PARENT_SELECTED -> FolderItem(requireContext(), FolderType.PARENT_FOLDER_SELECTED)
            SUBFOLDER -> FolderItem(requireContext(), FolderType.SUB_FOLDER)
            SUBFOLDER_SELECTED -> FolderItem(requireContext(), FolderType.SUB_FOLDER_SELECTED)
            FOLDER -> FolderItem(requireContext(), FolderType.FOLDER)
            else -> FolderItem(requireContext(), FolderType.FOLDER_SELECTED)
        }

    override fun bindViewHolder(it: Any?, holder: ItemViewHolder, item: ItemWrapper) {
        // Dispatches on the row's data. The String placeholder matches neither branch, so tapping
        // it does nothing. A SubFolder is returned with currentFolder as its parent, since sub
        // folder rows appear only under the expanded parent.
        when (it) {
            is ParentFolder -> {
                // if it is a folder with children, toggle showing them. If it is the expanded one show no children.
                if (!it.subFoldersList.isNullOrEmpty()) {
                    // Tapping the expanded parent collapses it, and tapping another parent expands
                    // that one instead. currentFolderList is already set here, because the rows
                    // were built from it.
                    currentFolder = if (currentFolder == it) null else it
                    buildFolderItems(currentFolderList)
                } else {
                    // perform selection
                    finishWithResult(folderType, it, null)
                }
            }
            is SubFolder -> {
                // perform sub folder selection
                finishWithResult(folderType, currentFolder, it)
            }
        }
    }

    //******************************************************************************************************************
    // Finish with extras
    //******************************************************************************************************************
    private fun finishWithResult(type: Type, folder: ParentFolder? = null, subFolder: SubFolder? = null) {
        // The extras reuse the argument keys, so the caller can pass the result back in as
        // arguments. folder and subFolder stay null for a REC choice.
        activity?.apply {
            val resultIntent = Intent()
            val bundle = Bundle()
            bundle.run {
                putSerializable("EXTRA_CURRENT_FOLDER_TYPE", type)
                putSerializable("EXTRA_CURRENT_FOLDER", folder)
                putSerializable("EXTRA_CURRENT_SUB_FOLDER", subFolder)
            }
            setResult(Activity.RESULT_OK, resultIntent.putExtras(bundle))
        }
        activity?.finish()
    }

    //******************************************************************************************************************
    // Send request
    //******************************************************************************************************************
    internal fun sendDocumentRequest(type: Type) {
        // A missing user number is sent as an empty string, and the fetch result is delivered to
        // presenter.
        HotStreamCache.subscribe(FolderRequests.createFolderFetch(type, userArgument?.number.orEmpty(), contextIdArgument), presenter)
    }

    override fun getLayoutRes(): Int = R.layout.common_spinner_recycler_layout

    companion object {
        /**
         * Distinct negative view types, chosen in buildFolderItems and turned into views by
         * createHolder.
         */
        private const val SELECTED = -5506
        private const val PARENT_FOLDER = -5501
        private const val PARENT_SELECTED = -5504
        private const val SUBFOLDER = -5502
        private const val SUBFOLDER_SELECTED = -5505
        private const val FOLDER = -5503
    }
}
