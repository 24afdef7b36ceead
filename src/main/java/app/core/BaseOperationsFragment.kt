/*
 * Shows an account's operations as a paged list split into day sections, and acts on taps on them.
 * createView connects an OperationsPagingListener to the adapter. setLoading(false) registers the
 * refresh request, and setLoading(true) subscribes the next-page request. Each result is merged
 * into response by applyResponse, then flattened into rows by buildItems, buildGroupedItems and
 * buildDateHeaders. Row types choose the view in createHolder, and taps go through bindViewHolder
 * to a detail screen, the category picker or a check toggle, with selectedOperation and
 * selectedCategory carrying state across the picker round trip to onActivityResult.
 */
package app.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseOperationsFragment : FloatingActionFragment() {
    /**
     * Category the operation had before the picker opened, kept so updateCategory can pass the old
     * and new category side by side.
     */
    private var selectedCategory: PfmCategory? = null
    /**
     * Operation sent to the category picker; onActivityResult writes the chosen category onto it.
     */
    private var selectedOperation: PfmOperation? = null
    /**
     * Set only in createView when a RecyclerView exists; while it is null, setLoading does
     * nothing.
     */
    private var pagingController: RecyclerViewStreamHandler? = null

    /**
     * Latest page received, whose operations list is replaced by the merged list of every page
     * loaded so far; null after clearItems.
     */
    @JvmField var response: OperationsPage? = null
    protected val pagingController2: RecyclerViewStreamHandler?
        get() = pagingController

    /**
     * Picks the PFM shimmer layout when the account from the intent is a PFM account, otherwise
     * the plain one.
     */
    protected open fun getLayoutResId(): Int {
        AccountStreams()
        return if (AccountStreams.isPfmAccount(account))
            R.layout.re_fragment_account_pfm_operations_shimmer
        else
            R.layout.re_fragment_account_operations_shimmer
    }

    abstract val title: String?

    open val headerTitle: String
        get() {
            val string: String = getString(R.string.operations_header_title)
            return string.toString()
        }

    /**
     * Built on first use in updateCategory; its action calls refresh, which runs updateCategory
     * again.
     */
    private val pfmDialogLazy: Lazy<SnackbarHandle> =
        lazy<SnackbarHandle>(this::createPfmDialog)
    /**
     * Resolved once: if first read while no activity or intent is available, null is cached and
     * kept for the fragment's life.
     */
    private val accountLazy: Lazy<FundingAccount?> = lazy<FundingAccount?>(this::resolveAccount)

    val account: FundingAccount?
        get() = accountLazy.value

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View? = super.createView(inflater, container, savedInstanceState)
        if (getActivity() != null) {
            getActivity()!!.setTitle(this.title)
        }
        val recyclerView = this.recyclerView
        if (recyclerView != null) {
            val streamHost = this.createStreamController()
            val fragmentProvider: FragmentProvider = LayoutFragmentLauncher(this, getLayoutResId())
            // The listener becomes both the paging controller and the adapter's loader, so page
            // fetches and results flow through it back into this fragment.
            val listener = OperationsPagingListener(this, recyclerView, streamHost, fragmentProvider, this.createRefreshPolicy())
            this.pagingController = listener
            getAdapter().loader = listener
        }
        // Registers the forced refresh request with ScreenTracker; onDestroy unregisters a request
        // built the same way.
        this.setLoading(false)
        return view
    }

    /**
     * The default handler is given a callback that calls setLoading(false), which registers the
     * refresh request again.
     */
    protected open fun createStreamController(): ResultHandler {
        return ErrorDialogController(this) { this.setLoading(false) }
    }

    /**
     * Reports an empty state only when nothing is loaded yet and the new page is empty. Example:
     * response holds 3 operations → false whatever arrives; response null or holding an empty
     * list, and the result has 0 operations → true.
     */
    protected open fun createRefreshPolicy(): EmptyStateMatcher? {
        // Tells whether the loaded page contains no operation at all
        val isEmptyPage = lambda@{ _: EntityId, result: ReactiveStreamSuccess ->
            val currentPage = this.response
            // A null list skips straight to checking the incoming page, the same as an empty list
            // does.
            val list = currentPage?.operations
            if (list != null) {
                val page = this.response
                if (page == null) {
                    return@lambda false
                }

                val operations = page.operations

                if (operations == null) {
                    return@lambda false
                }

                if (!operations.isEmpty()) {
                    return@lambda false
                }
            }

            if (this.getOperations(result.response).isEmpty()) {
                return@lambda true
            }

            false
        }
        val resultText = { result: ReactiveStreamSuccess -> this.getResultText(result) }

        return EmptyStateController(this, isEmptyPage, resultText, null, null, 0x18)
    }

    /**
     * Snackbar attached to the fragment's view whose action runs updateCategory again.
     */
    private fun createPfmDialog(): SnackbarHandle {
        return EditOperationFragment.EditOperationHelper.createSnackbar(this.view) { refresh(this) }
    }

    /**
     * Reads the serialized account passed under "EXTRA_ACCOUNT" in the hosting activity's intent;
     * null when there is no activity or intent.
     */
    private fun resolveAccount(): FundingAccount? {
        return if (getActivity() != null && getActivity()!!.getIntent() != null) getActivity()!!.intent.getSerializableExtra("EXTRA_ACCOUNT") as FundingAccount? else null
    }

    protected open fun getResultText(result: ReactiveStreamSuccess): String? {
        return null
    }

    abstract fun createRequest(forceRefresh: Boolean): EntryObservable

    override fun shouldPrefetch(): Boolean {
        return true
    }

    /**
     * Adapter changes must happen on the main thread: runs at once when already there, otherwise
     * posts to the shared main handler, creating that handler on first need.
     */
    open fun notifyDataChangedOnUi() {
        val block: () -> Unit = { getAdapter().notifyDataSetChanged() }
        val runnable = BlockRunnable(block)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else if (UiThread.Main.handler == null) {
            UiThread.Main.handler = Handler(Looper.getMainLooper())
            UiThread.Main.handler.post(runnable)
        } else {
            UiThread.Main.handler.post(runnable)
        }
    }

    /**
     * true subscribes the non-forced request through HotStreamCache to load the next page; false
     * registers the forced request with ScreenTracker. Both use the paging controller as the sink.
     */
    open fun setLoading(loading: Boolean) {
        if (loading) {
            if (this.pagingController != null) {
                val request = this.createRequest(false)
                val sink = pagingController as ResultSink
                HotStreamCache.subscribe(request, sink)
            }
        } else if (this.pagingController != null) {
            val request = this.createRequest(true)
            val sink2 = pagingController as ResultSink
            ScreenTracker.registerFragmentScreen(this, request, sink2)
        }
    }

    /**
     * Builds a fresh createRequest(true), matching the kind of request registered by
     * setLoading(false).
     */
    override fun onDestroy() {
        super.onDestroy()
        ScreenTracker.unregisterFragmentScreen(this, this.createRequest(true))
    }

    /**
     * Merges the previously loaded operations with the new page's, keeping first-seen order.
     * Example: held [A, B], new page [B, C] → [A, B, C].
     */
    open fun applyResponse(result: ReactiveStreamSuccess) {
        val entries = ArrayList<Operation>()
        entries.addAll(this.response?.operations ?: ArrayList<Operation>())
        entries.addAll(this.getOperations(result.response))
        // distinct() relies on Operation equality, so an operation repeated across pages shows
        // only once.
        val items = entries.distinct()
        val modifiableItems = ArrayList<Operation>(items)
        // The new page becomes response; if the result is not an OperationsPage, response turns
        // null but the merged list is still shown.
        this.response = (result.response as? OperationsPage)
        if (this.response != null) this.response!!.operations = modifiableItems
        this.buildItems(modifiableItems)
    }

    /**
     * Header types get their own views; every other type is an operation row, marked PFM only when
     * response is a PfmPreviewRequest with checking activated.
     */
    override fun createHolder(viewType: Int): BindableItemView {
        return when (viewType) {
            OPERATION_MONTH_HEADER_TYPE -> {
                DateSubheader(this.context)
            }
            OPERATION_ACCOUNT_HEADER_TYPE -> {
                AccountOperationsHeader(this.context, this.headerTitle)
            }
            else -> {
                val pfmRequest = this.response as? PfmPreviewRequest
                val isPfmAccount = (pfmRequest?.settings?.isCheckingActivated == true)
                this.createOperationViewHolder(viewType, isPfmAccount)
            }
        }
    }

    protected open fun createOperationViewHolder(viewType: Int, pfmAccount: Boolean): BaseOperationView {
        return OperationView(this.context, viewType, pfmAccount, true)
    }

    /**
     * Acts on a tapped item; PfmOperation is tested first, so it never reaches the plain Operation
     * branch.
     */
    override fun bindViewHolder(data: Any?, viewHolder: ItemViewHolder, item: ItemWrapper) {
        if (data is PfmOperation) {
            if (item.viewType == OPERATION_CATEGORY_TYPE) {
                val pfmRequest = response as? PfmPreviewRequest
                val isPfmAccount = (pfmRequest?.settings?.isCheckingActivated == true)
                // With checking on, the tap toggles the check mark and flags the change for the
                // next display, then shows a snackbar whose action shows it again.
                if (isPfmAccount) {
                    val op = data
                    op.isChecked = !op.isChecked
                    op.checkedStateHasChangedSinceLastDisplay = true
                    EditOperationFragment.EditOperationHelper.showOperationSnackbarForOperation(op, EditOperationFragment.EditOperationHelper.createSnackbar(this.view) { showOperationDialog(this, op) })
                } else {
                    // Without checking, remembers the operation and its current category before
                    // the picker opens, for onActivityResult and updateCategory.
                    val op = data
                    this.selectedOperation = op
                    this.selectedCategory = op.category
                    CategoryPickerActivity.launch(this, op)
                }
            } else {
                this.startActivity(OperationDetailActivity.OperationDetailIntents.createIntent(this.context, data))
            }
        } else if (data is Operation) {
            val account = this.account
            // Nothing opens when there is no account web id or the operation yields no detail
            // intent.
            val webId = account?.webid ?: return
            val intent = data.detailIntent(context, webId) ?: return
            this.startActivity(intent)
        }
    }

    /**
     * Also drops response, so the next applyResponse merges nothing from earlier pages.
     */
    final override fun clearItems() {
        super.clearItems()
        this.response = null
    }

    abstract fun createHeader(): OperationsHeaderAmount?

    open fun buildItems(operations: ArrayList<Operation>): ArrayList<ItemWrapper> {
        val list = ArrayList<ItemWrapper>()
        if (this.createHeader() != null) {
            list.add(ItemWrapper(OPERATION_ACCOUNT_HEADER_TYPE, this.createHeader(), false))
        }

        list.addAll(buildGroupedItems(operations))
        this.setItems(list, true)
        return list
    }

    /**
     * When a subclass groups operations, each group gets its optional header followed by its own
     * day sections; otherwise the whole list is split by day only.
     */
    open fun buildGroupedItems(operations: List<Operation>): ArrayList<ItemWrapper> {
        val list = ArrayList<ItemWrapper>()
        val grouped = groupOperations(operations)
        if (grouped != null) {
            val entries = grouped.iterator()

            while(entries.hasNext()) {
                val curEntry = entries.next()
                val header = createGroupHeader(curEntry)
                if (header != null) {
                    list.add(header)
                }

                list.addAll(buildDateHeaders(curEntry.value))
            }
        } else {
            list.addAll(buildDateHeaders(operations))
        }

        return list
    }

    open fun groupOperations(operations: List<Operation>): Map<Any, List<Operation>>? {
        return null
    }

    protected open fun createGroupHeader(currentEntry: Map.Entry<Any, List<Operation>>): ItemWrapper? {
        return null
    }

    /**
     * For each day, adds a date header and then rows shaped by their position in the day. Example:
     * 1 operation → SINGLE; 2 → START, END; 4 → START, MIDDLE, MIDDLE, END.
     */
    private fun buildDateHeaders(operations: List<Operation>): ArrayList<ItemWrapper> {
        val items = ArrayList<ItemWrapper>()
        // firstEntry is the first-inserted day, passed to createDateHeader so that it can
        // recognise the first section.
        val firstEntry = groupByDate(operations).entries.firstOrNull()
        val entries = groupByDate(operations).entries.iterator()

        while(entries.hasNext()) {
            val entry = entries.next()
            val page = this.response
            val sequence: CharSequence? = page?.paginationKey
            // isLastPage is true when response has no pagination key or an empty one.
            items.add(createDateHeader(entry, firstEntry, sequence == null || sequence.length == 0))
            when (entry.value.size) {
                1 -> {
                    items.add(
                        ItemWrapper(
                            OPERATION_SINGLE_TYPE,
                            entry.value.first(),
                            entry.value.first().isClickable
                        )
                    )
                }
                2 -> {
                    items.add(
                        ItemWrapper(
                            OPERATION_START_TYPE,
                            entry.value.first(),
                            entry.value.first().isClickable
                        )
                    )
                    items.add(
                        ItemWrapper(
                            OPERATION_END_TYPE,
                            entry.value.last(),
                            entry.value.last().isClickable
                        )
                    )
                }
                else -> {
                    items.add(
                        ItemWrapper(
                            OPERATION_START_TYPE,
                            entry.value.first(),
                            entry.value.first().isClickable
                        )
                    )
                    // Covers indices 1 to size-2, everything between the first and the last.
                    // Groups are never empty, because groupByDate creates a group only when adding
                    // an operation to it.
                    val sublist = entry.value.subList(1, entry.value.size - 1).iterator()

                    while (sublist.hasNext()) {
                        val operation = sublist.next()
                        items.add(ItemWrapper(OPERATION_MIDDLE_TYPE, operation, operation.isClickable))
                    }

                    items.add(
                        ItemWrapper(
                            OPERATION_END_TYPE,
                            entry.value.last(),
                            entry.value.last().isClickable
                        )
                    )
                }
            }
        }

        return items
    }

    open fun groupByDate(operations: List<Operation>): Map<Long, List<Operation>> {
        // LinkedHashMap keeps first-seen order, so header order follows input order; the key is
        // the start of the operation's day, so operations on the same day share a group.
        val map = LinkedHashMap<Long, MutableList<Operation>>()
        operations.forEach { op ->
            val day = java.util.Calendar.getInstance().apply {
                // Calendar.getInstance() uses the device's default time zone, so day boundaries
                // follow local time; for example, 09:00 and 23:59 on one day share one key.
                timeInMillis = op.getDate().getTimeInMillis()
                set(java.util.Calendar.HOUR_OF_DAY, 0); set(java.util.Calendar.MINUTE, 0)
                set(java.util.Calendar.SECOND, 0); set(java.util.Calendar.MILLISECOND, 0)
            }
            map.getOrPut(day.timeInMillis) {
                ArrayList()
            }.add(op)
        }
        return map
    }

    /**
     * The default ignores firstEntry and isLastPage and shows only the day's start time.
     */
    protected open fun createDateHeader(currentEntry: Map.Entry<Long, List<Operation>>, firstEntry: Map.Entry<Long, List<Operation>>?, isLastPage: Boolean): ItemWrapper {
        return ItemWrapper(OPERATION_MONTH_HEADER_TYPE, DateValue(currentEntry.key), false)
    }

    /**
     * Anything other than an OperationsPage counts as having no operations.
     */
    open fun getOperations(response: Any?): ArrayList<out Operation> {
        return if (response is OperationsPage) response.operations else ArrayList()
    }

    /**
     * Only a successful result for REQUEST_CODE_CATEGORY is handled here; a null parsed category
     * leaves everything unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_CATEGORY && resultCode == Activity.RESULT_OK) {
            val category = CategoryPickerActivity.parseCategory(data)
            if (category != null) {
                val op = this.selectedOperation
                if (op != null) {
                    // After this, selectedOperation holds the new category while selectedCategory
                    // still holds the old one.
                    op.category = category
                }
                this.updateCategory()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Shows the change snackbar with the old category, the new category, the operation and the
     * shared lazily built snackbar.
     */
    private fun updateCategory() {
        EditOperationFragment.EditOperationHelper.showOperationSnackbar(this.selectedCategory, this.selectedOperation?.category, this.selectedOperation, this.pfmDialogLazy.value)
    }

    companion object {
        /**
         * Row view types must stay distinct, since createHolder, bindViewHolder and
         * buildDateHeaders tell rows apart by them.
         */
        protected const val OPERATION_CATEGORY_TYPE: Int = -5506
        protected const val OPERATION_END_TYPE: Int = -5504
        protected const val OPERATION_MIDDLE_TYPE: Int = -5503
        protected const val OPERATION_START_TYPE: Int = -5502
        protected const val OPERATION_SINGLE_TYPE: Int = -5501
        protected const val OPERATION_MONTH_HEADER_TYPE: Int = -1500
        protected const val OPERATION_ACCOUNT_HEADER_TYPE: Int = -5600
        private const val REQUEST_CODE_CATEGORY: Int = 9999
        private fun refresh(o: BaseOperationsFragment) {
            o.updateCategory()
        }

        /**
         * Each snackbar's action shows a new snackbar for the same item.
         */
        private fun showOperationDialog(o: BaseOperationsFragment, item: PfmOperation) {
            EditOperationFragment.EditOperationHelper.showOperationSnackbarForOperation(item, EditOperationFragment.EditOperationHelper.createSnackbar(o.getView()) { showOperationDialog(o, item) })
        }
    }
}
