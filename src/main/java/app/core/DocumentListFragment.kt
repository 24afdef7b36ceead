/*
 * Shows a paged list of document files for a user and folder, grouped under date headers, and
 * saves the PDF of a file when its row is bound. Requests go out through HotStreamCache.subscribe;
 * list responses come back through PagedListController.onResult into applyResponse, which merges
 * them with the files already in the adapter, regroups everything by date and replaces the adapter
 * items. The fields folderType, currentUser, currentFolder, currentSubFolder, contextId and
 * searchCriteria feed every request builder, so they must be set before loadData or fetchPDF runs.
 * In search mode they come from the fragment arguments; otherwise from a login response, the
 * folder picker result or a user switch in the header. File responses go through PdfStreamLoader,
 * which hands the base64 payload to savePdf.
 */
package app.core

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.util.Base64InputStream
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.creatis_prod.bad.R
import java.io.ByteArrayInputStream

@ScreenTag(page = 2131821428)
class DocumentListFragment : FloatingActionFragment() {

    /**
     * Starts as REC; while REC, the search item stays hidden, no next page is fetched, and a
     * folder picker result drops both folders.
     */
    private var folderType: InitialList.FolderType = InitialList.FolderType.REC

    /**
     * With no user, fetchPDF sends nothing.
     */
    private var currentUser: Folder? = null

    private var contextId: String? = null

    private var currentFolder: ParentFolder? = null

    private var currentSubFolder: SubFolder? = null

    /**
     * Only set in search mode, from the arguments, and then passed to every list and file request.
     */
    private var searchCriteria: ArrayList<SearchCriterion>? = null

    /**
     * Taken from each list response in applyResponse; fetchPage asks for the page after it.
     */
    private var currentPage: Int = 1

    /**
     * Reset on every page 1 load and then set from the response's continuation flag, so paging
     * waits for a response before asking for more.
     */
    private var hasMore: Boolean = false

    /**
     * Holds the inflated header stub; it is emptied on each page 1 load and refilled by
     * applyResponse.
     */
    private var headerContainer: ViewGroup? = null

    /**
     * Built on first use, which is the first subscription in onViewCreated or loadData; if
     * recyclerView is still null then, the lazy value stays null for the fragment's life.
     */
    private val paginationController: PagedListController? by lazy {
        val rv: RecyclerView = recyclerView ?: return@lazy null
        // On a list failure the error dialog's retry reloads from page 1.
        val w: ResultHandler = ErrorDialogController(this@DocumentListFragment) { loadData(1) }
        val s: LoadingHandler = LayoutFragmentLauncher(this@DocumentListFragment, R.layout.re_fragment_documents_list_shimmer)
        // A page counts as empty only in search mode and only when the response holds an empty
        // files list; the result is cast to ReactiveStreamSuccess without a check.
        val yx: EmptyStateMatcher = EmptyStateController(
            this@DocumentListFragment,
            { _: Any?, result: Any? ->
                // Only a search can end up with an empty page of files
                hasSearchCriteria() &&
                    ((result as ReactiveStreamSuccess).response as? OptionResponse)?.objects?.filesList?.isEmpty() == true
            },
            { _: Any? -> getString(2131822295) },
            null, null, 0x18
        )
        val paginationController = PagedListController(rv, w, s, yx)
        // The same controller is both the subscription target for list requests and the adapter's
        // loader.
        getAdapter().loader = paginationController
        paginationController
    }

    /**
     * Search mode is decided only by whether this argument key holds a value; onViewCreated,
     * onPrepareOptionsMenu, groupFilesByDate and applyResponse all branch on it.
     */
    private fun hasSearchCriteria(): Boolean =
        arguments?.getSerializable("EXTRA_CURRENT_SEARCH_CRITERIA") != null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the framework does not call onCreateOptionsMenu or onPrepareOptionsMenu.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A ViewStub can be inflated only once, so the header container is created here and reused
        // by later loads.
        val headerContainer = (view.findViewById<View>(R.id.lisa_holder_stub) as ViewStub).inflate() as? ViewGroup
        this.headerContainer = headerContainer
        // In search mode all state comes from the arguments and the method returns before
        // loadData, so the list is not cleared first.
        if (hasSearchCriteria()) {

            activity?.setTitle(ResourceUtils.getStringSafely(this, 2131822303))
            currentUser = arguments?.getSerializable("EXTRA_CURRENT_USER") as Folder?
            contextId = arguments?.getString("EXTRA_CURRENT_CONTEXT_ID")
            // Unlike the field's REC start value, a missing type here falls back to DOC.
            folderType = arguments?.getSerializable("EXTRA_CURRENT_FOLDER_TYPE") as InitialList.FolderType?
                ?: InitialList.FolderType.DOC
            currentFolder = arguments?.getSerializable("EXTRA_CURRENT_FOLDER") as? ParentFolder
            currentSubFolder = arguments?.getSerializable("EXTRA_CURRENT_SUB_FOLDER") as? SubFolder
            searchCriteria = arguments?.getSerializable("EXTRA_CURRENT_SEARCH_CRITERIA") as ArrayList<SearchCriterion>?
            val requestFolderUuid =
                currentSubFolder?.reference ?: currentFolder?.reference


            // The sub folder reference wins over the folder reference; here both may be null, and
            // no page number is passed, unlike loadData.
            val request = FolderRequests.createUserListFetch(
                FolderRequests(),
                currentUser,
                folderType,
                requestFolderUuid,
                list = searchCriteria
            )
            HotStreamCache.subscribe(request, paginationController)
            return
        }
        // Outside search the first load uses the start state: REC, no user and no folders.
        loadData(1)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(2131623950, menu)
        val color = ContextCompat.getColor(requireContext(), 2131100107)
        MenuIcons.tintMenu(menu, color)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The search item is made visible only outside REC and outside search mode; otherwise it
        // keeps the visibility from the menu resource. loadData(1) calls invalidateOptionsMenu so
        // this check runs again after a change.
        if (folderType != InitialList.FolderType.REC) {
            if (!hasSearchCriteria()) {
                val item = menu.findItem(R.id.action_search) ?: return
                item.isVisible = true
            }
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // Only the search item is handled; every other item goes to the superclass.
        if (menuItem.itemId != R.id.action_search) return super.onOptionsItemSelected(menuItem)
        // Copies the current state under the same keys that onViewCreated reads in search mode.
        val searchArgs = Bundle()
        searchArgs.putSerializable(
            "EXTRA_CURRENT_FOLDER_TYPE",
            folderType
        )
        searchArgs.putSerializable(
            "EXTRA_CURRENT_FOLDER",
            currentFolder
        )
        searchArgs.putSerializable(
            "EXTRA_CURRENT_SUB_FOLDER",
            currentSubFolder
        )
        searchArgs.putSerializable(
            "EXTRA_CURRENT_USER",
            currentUser
        )
        searchArgs.putString(
            "EXTRA_CURRENT_CONTEXT_ID",
            contextId
        )

        val searchIntent = SingleFragmentActivity6.Companion.createIntent(
            requireContext(),
            SearchProvider::class.java,
            null,
            searchArgs,
            searchArgs
        )
        // Started without a request code, so no result comes back to onActivityResult from it.
        startActivity(searchIntent)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 54321 is the request code used by the folder picker launched from the header in
        // applyResponse.
        if (requestCode != 54321) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        } else {
            // -1 is Activity.RESULT_OK; a cancelled picker changes nothing.
            if (resultCode != -1) return
            // A missing folder type in the result counts as REC.
            val type: InitialList.FolderType = data?.getSerializableExtra("EXTRA_CURRENT_FOLDER_TYPE") as InitialList.FolderType?
                ?: (InitialList.FolderType.REC)
            val folder: ParentFolder? = data?.getSerializableExtra("EXTRA_CURRENT_FOLDER") as ParentFolder?
            val subFolder: SubFolder? = data?.getSerializableExtra("EXTRA_CURRENT_SUB_FOLDER") as SubFolder?

            // Nothing to reload when the picked folder is the one already shown
            if (type == folderType) {
                val currentFolder = currentFolder
                // This returns only when the type is unchanged and each of folder and sub folder
                // is equal to the picked one.
                if (currentFolder == folder) {
                    val currentSubFolder = currentSubFolder
                    if (currentSubFolder == subFolder) {
                        return
                    }
                }
            }

            // A REC result clears both folders even when the picker returned some; any other type
            // takes the picked folder and sub folder as they are, nulls included.
            folderType = type
            if (folderType == InitialList.FolderType.REC) {
                this.currentFolder = null
                currentSubFolder = null
            } else {
                currentFolder = folder
                currentSubFolder = subFolder
            }

            // Any change restarts the list at page 1, which clears the current rows.
            loadData(1)
        }
    }

    private fun loadData(
        page: Int
    ) {
        // Only a first page clears state: paging is blocked, rows and header are removed and the
        // menu is prepared again; later pages append to what is shown.
        if (page == 1) {
            hasMore = false
            clearItems()
            headerContainer?.removeAllViews()
            activity?.invalidateOptionsMenu()
        }
        // Sub folder reference first, then folder reference, then the fixed literal when neither
        // folder is set.
        val requestFolderUuid =
            currentSubFolder?.reference ?: currentFolder?.reference ?: "XXXXXX"
        val request = FolderRequests.createUserListFetch(
            FolderRequests(),
            currentUser,
            folderType,
            requestFolderUuid,
            page,
            list = searchCriteria
        )
        HotStreamCache.subscribe(request, paginationController)
    }

    /**
     * Groups a list of [FileDocument] by date, which is useful in documents list.
     * When there is nothing to show at all, adds an empty-list message instead.
     *
     * @param data Data to group.
     * @param items Destination list of items.
     */
    private fun groupFilesByDate(data: ArrayList<FileDocument>, items: ArrayList<ItemWrapper>) {
        // groupBy keeps dates in the order they first appear and keeps file order inside each
        // date; files dated A, A, B, A give a header for A with three files, then a header for B
        // with one.
        if (data.isNotEmpty()) {
            for ((date, files) in data.groupBy { it.fileDate.getDate() }) {
                items.add(
                    ItemWrapper(
                        -1500,
                        DateValue(date.time).format(DateValue.LITTERAL_FULL_DATE_FORMATTER),
                        false
                    )
                )

                // View types mark position within a date: a lone file gets -5504; otherwise the
                // first gets -5505, the last -5506 and any between -5507. Four files give -5505,
                // -5507, -5507, -5506.
                when (files.size) {
                    1 -> {
                        items.add(ItemWrapper(-5504, files.first(), true))
                    }
                    2 -> {
                        items.add(ItemWrapper(-5505, files.first(), true))
                        items.add(ItemWrapper(-5506, files.last(), true))
                    }
                    else -> {
                        items.add(ItemWrapper(-5505, files.first(), true))
                        for (file in files.subList(1, files.size - 1)) {
                            items.add(ItemWrapper(-5507, file, true))
                        }
                        items.add(ItemWrapper(-5506, files.last(), true))
                    }
                }
            }
        } else if (getAdapter().items?.isEmpty() == true && !hasSearchCriteria()) {
            // The empty message is added only while the adapter holds no rows at all; an empty
            // search result shows it through its empty state (paginationController) instead.
            items.add(
                ItemWrapper(
                    -1500,
                    getString(2131822295),
                    false
                )
            )
        }
    }

    /**
     * Creates the item view for a view type: a date subheader or an attached file view.
     *
     * @param viewType Type of view.
     *
     * @return The item view for [viewType].
     */
    override fun createHolder(viewType: Int): BindableItemView {
        // -1500 is the date header and the empty message type; every other type becomes a
        // FileAttachmentView that receives the type.
        return when (viewType) {
            -1500 -> DateSubheader(requireContext())
            else -> FileAttachmentView(requireContext(), viewType)
        }
    }

    /**
     * Requests the PDF of the file, or of the annex, behind an item.
     *
     * @param cold Raw data.
     * @param viewHolder View holder wrapper.
     * @param item List item.
     */
    override fun bindViewHolder(cold: Any?, viewHolder: ItemViewHolder, item: ItemWrapper) {
        // For -5508 the item data is an Annex, whose annexOf file is requested along with it; for
        // any other type the data is used as a FileDocument.
        if (item.viewType == -5508) {
            (cold as? Annex)?.let { annexFile -> fetchPDF(annexFile.annexOf, annexFile) }
        } else {
            (cold as? FileDocument)?.let { data -> fetchPDF(data) }
        }
    }

    /**
     * Requests the PDF of a [FileDocument] for the current user.
     *
     * @param file File to be retrieved.
     * @param annexFile Annex file, if possible.
     */
    private fun fetchPDF(file: FileDocument?, annexFile: Annex? = null) {
        // When either the user or the file is missing nothing is requested and nothing is shown.
        val user = currentUser
        if (user != null && file != null) {
            // Each request has its own loader, so each response is saved with the file it was
            // requested for.
            val streamLoader = PdfStreamLoader(ErrorDialogPresenter(this), LoadingPresenter(this))
            streamLoader.fileInfo = file
            streamLoader.annexFileInfo = annexFile
            // Uses the same reference fallback as loadData.
            val requestFolderUuid =
                currentSubFolder?.reference ?: currentFolder?.reference ?: "XXXXXX"
            val request = FolderRequests.createFileFetch(
                user,
                folderType,
                requestFolderUuid,
                file,
                annexFile,
                contextId,
                searchCriteria
            )
            HotStreamCache.subscribe(request, streamLoader)
        }
    }

    private fun selectUser(folder: Folder) {
        // Users are compared only by number; picking one with the current number changes nothing.
        if (folder.number != currentUser?.number) {
            currentUser = folder
            currentFolder = null
            currentSubFolder = null
            // A new user resets to REC with no folders and reloads from page 1.
            folderType = InitialList.FolderType.REC
            loadData(1)
        }
    }


    private fun applyResponse(response: Any?) {
        // A response of any other type leaves input unassigned, and the forEach below then throws
        // UninitializedPropertyAccessException.
        lateinit var input: ArrayList<FileDocument>

        when (response) {
            is LoginInitResponse -> {
                // A login response replaces the whole context: page, continuation, folder type,
                // the first listed folder, context id and user.
                val uSession = response.objects as UserSession
                currentPage = uSession.iniResponse.currentPage
                hasMore = uSession.iniResponse.haveContinuation()
                folderType = uSession.iniResponse.folderType
                currentFolder = uSession.iniResponse.foldersList?.firstOrNull()
                contextId = uSession.iniResponse.idContext
                currentUser = uSession.currentUser
                input = uSession.iniResponse.filesList
            }
            is OptionResponse -> {
                // A paging response only moves the page and continuation flag.
                val p = response.objects as FilesList
                currentPage = p.currentPage
                hasMore = p.continuation
                input = p.filesList
            }
        }


        // Each new file records the page it came from.
        input.forEach { it.pageIndex = currentPage }

        // Only rows whose data is a FileDocument are kept, so old date headers and the empty
        // message are dropped and rebuilt. With three files shown and a page 2 of two files, five
        // files are regrouped.
        val mutable = getAdapter().items
        val existing = ArrayList<FileDocument>()

        for (element in mutable) {
            val raw = element.data as? FileDocument
            if (raw != null) {
                existing.add(raw)
            }
        }


        val result = existing.toCollection(ArrayList<FileDocument>())
        val newData = input
        result.addAll(newData)


        val items = ArrayList<ItemWrapper>()


        // The folder header is built only outside search and only on page 1.
        if (!hasSearchCriteria() && currentPage == 1) {
            val header = FolderHeaderItem(
                requireContext(),
                Pair(
                    currentUser,
                    currentSubFolder?.name
                        ?: (currentFolder?.name
                            ?: DocumentFolder(requireContext(), folderType).label)
                ),
                { folder: Folder -> selectUser(folder) },
                {

                    // Must match the code checked in onActivityResult.
                    val requestCode = 54321
                    val selectArgs = Bundle()
                    selectArgs.putSerializable(
                        "EXTRA_CURRENT_FOLDER_TYPE",
                        folderType
                    )
                    selectArgs.putSerializable(
                        "EXTRA_CURRENT_FOLDER",
                        currentFolder
                    )
                    selectArgs.putSerializable(
                        "EXTRA_CURRENT_SUB_FOLDER",
                        currentSubFolder
                    )
                    selectArgs.putSerializable(
                        "EXTRA_CURRENT_USER",
                        currentUser
                    )
                    selectArgs.putString(
                        "EXTRA_CURRENT_CONTEXT_ID",
                        contextId
                    )

                    val folderIntent = SingleFragmentActivity6.Companion.createIntent(
                        requireContext(),
                        FolderPickerProvider::class.java,
                        null,
                        selectArgs,
                        selectArgs
                    )
                    startActivityForResult(folderIntent, requestCode)
                }
            )
            // Replaces any previous header; nothing is shown if the container or inflater is null.
            val container = headerContainer
            val inflater: LayoutInflater? = layoutInflater
            if (container != null && inflater != null) {
                container.removeAllViews()
                val headerView = header.createView(inflater, container)
                container.addView(headerView)
            }
        }

        groupFilesByDate(result, items)
        // The grouped list replaces the adapter items, so merging above is what keeps earlier
        // pages visible.
        setItems(items, true)
    }

    private fun savePdf(
        fileInfo: FileDocument,
        annexFile: Annex?,
        pdfFile: String
    ) {
        // The bytes of the payload string are decoded from base64 while PdfWriter reads the
        // stream.
        val stream = Base64InputStream(ByteArrayInputStream(pdfFile.toByteArray()), Base64.DEFAULT)

        // Example: label "Pay 03" and complement "A/B" with no annex give "DVI-Pay 03 - A/B",
        // saved as "DVI-Pay_03_-_A_B.pdf" since spaces and slashes both become underscores.
        var fileName = "DVI-${fileInfo.fileLabel}"

        // A null or blank complement or annex label adds nothing to the name.
        fileInfo.labelCompl?.takeUnless { it.isBlank() }?.let { complement ->
            fileName += " - $complement"
        }

        annexFile?.label?.takeUnless { it.isBlank() }?.let { optionalName ->
            fileName += " - $optionalName"
        }

        // Characters that are not allowed in file names
        fileName = fileName
            .replace(' ', '_')
            .replace('/', '_')
            .replace('\\', '_')
            .replace(':', '_')
            .replace('?', '_')
            .replace('*', '_')
            .replace('|', '_')
            .replace('"', '_')
            .replace('<', '_')
            .replace('>', '_')
        PdfWriter.save(activity, stream, "$fileName.pdf")
    }

    /**
     * Always true.
     */
    fun isListFragment(): Boolean = true

    inner class PagedListController(
        itemsRv: RecyclerView,
        resultHandler: ResultHandler,
        loadingHandler: LoadingHandler,
        emptyStateChecker: EmptyStateMatcher
    ) : RecyclerPagingController(itemsRv, resultHandler, loadingHandler, emptyStateChecker) {

        /**
         * The next page is fetched only when the last response reported a continuation and the
         * folder type is not REC; the token is ignored.
         */
        override fun matchesEntry(
            token: EntityId?
        ) = hasMore && folderType != InitialList.FolderType.REC

        /**
         * A page above 1 makes loadData append instead of clear.
         */
        override fun fetchPage() = loadData(currentPage + 1)

        override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
            // Every successful list response goes to applyResponse.
            applyResponse(result.response)
        }
    }

    /**
     * Response streaming handler for the PDF of the selected file.
     */
    inner class PdfStreamLoader(resultHandler: ResultHandler,
        loadingHandler: LoadingHandler
    ) : StreamHandler(resultHandler, loadingHandler) {

        /**
         * Set by fetchPDF before the subscription, so each response is saved against its own file.
         */
        var fileInfo: FileDocument? = null
        var annexFileInfo: Annex? = null

        override fun onResult(
            streamEntry: EntityId,
            result: ReactiveStreamSuccess
        ) {
            val pay: PdfPayload? = (result.response as? FilePagesResponse)?.objects
            val pdfFile: String? = pay?.base64PdfFile
            val file = fileInfo

            // With no payload or no file an error dialog is shown with an empty message; its retry
            // reloads the list from page 1, not the PDF.
            if (pdfFile != null && file != null) {
                savePdf(file, annexFileInfo, pdfFile)
            } else {
                ErrorDialogController(this@DocumentListFragment) { loadData(1) }.onFailure(ReactiveStreamError(returnMessage = ""))
            }
        }
    }

    companion object {

        /**
         * Provides an [ArrayList] of the default [DocumentFolder]s; employees also get the RH one.
         *
         * @param currentUser User when fetching files.
         *
         * @return [DocumentFolder] default values.
         */
        fun defaultFolders(currentUser: Folder?) = if (currentUser?.isEmployee() == true) {
            // Employees get four folders and others three; REC comes first in both lists.
            arrayListOf(
                DocumentFolder(App.instance, InitialList.FolderType.REC),
                DocumentFolder(App.instance, InitialList.FolderType.DOC),
                DocumentFolder(App.instance, InitialList.FolderType.CTR),
                DocumentFolder(App.instance, InitialList.FolderType.RH)
            )
        } else {
            arrayListOf(
                DocumentFolder(App.instance, InitialList.FolderType.REC),
                DocumentFolder(App.instance, InitialList.FolderType.DOC),
                DocumentFolder(App.instance, InitialList.FolderType.CTR)
            )
        }

    }

}
