/*
 * Shows a server-described page of items in a recycler list, with optional swipe-to-refresh,
 * paging and a multi-select mode. Sections from the response are flattened and wrapped, and each
 * item gets a numeric view type from a string key built from its layout and flags. The type maps
 * and sets are filled while items are built, and createHolder reads them later, so items must be
 * built before holders are requested. A refresh replaces every item through pagingStream, while
 * paging appends items through pagingListener and skips uuids already present. In selection mode,
 * taps toggle checkboxes between configured minimum and maximum counts, and submitSelection sends
 * the chosen names on the submit link.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Checkable
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Fragment che mostra una pagina dati Spid (lista paginata di item) tramite [SelectableAdapter].
 *
 * Supporta:
 * - Refresh (swipe-to-refresh)
 * - Selezionabilità (checkbox e submit)
 * - Paginazione (caricamento della pagina successiva)
 */
abstract class PagedItemFragment : PagedListFragment(), ElementCallback, SpidFragment {
    /**
     * Only set when the root contains the swipe layout; both refresh paths use it to stop the
     * spinner.
     */
    private var refreshLayout: SwipeRefreshLayout? = null
    /**
     * Hidden while selection mode is on and shown otherwise, by SelectionToggle and
     * setMainLinkView.
     */
    private var mainLinkView: View? = null
    private var optionsMenu: Menu? = null
    /**
     * Only created when the view has a native SELECT action; updateToolbar shows it only in
     * selection mode.
     */
    private var closeMenuItem: MenuItem? = null
    private var submitButton: Button? = null
    /**
     * Link used by loadNextPage; every page result overwrites it, and a null value makes
     * matchesEntry reject results.
     */
    private var nextPage: PaginationNextItem? = null
    /**
     * Built at most once per fragment instance, so later onViewCreated calls reuse the first
     * handler.
     */
    private var pagingListener: RecyclerViewStreamHandler? = null

    /**
     * Configurazione iniziale: `startInSelectableState`.
     */
    private val startSelectable: Boolean by lazy {
        // Read once on first access; it is false when there is no response, no view or no such
        // flag.
        response?.view?.hasBooleanConfiguration("startInSelectableState") ?: false
    }

    /**
     * Layout principale della pagina (gestisce anche fallback).
     */
    private val fallbackViewType: Int by lazy {
        // Resolves the view's layout name through the registry, and uses the parent's layout
        // resource when no layout name is given.
        response?.view?.layout?.let {
            FragmentNavigator.getRegistryInstance(it)
        } ?: super.getLayoutRes()
    }

    /**
     * Map recycle type -> layout.
     */
    private val layoutByType = HashMap<Int, String?>()

    /**
     * Map identificatore item -> recycle type.
     */
    private val typeByLayout = HashMap<String, Int>()

    /**
     * Set di recycle type espandibili.
     */
    private val expandableTypes = HashSet<Int>()

    /**
     * Set di recycle type selezionabili.
     */
    private val selectableTypes = HashSet<Int>()

    /**
     * Flips selection mode based on the current adapter.showCheckbox, so each call turns the mode
     * on if it was off and off if it was on.
     */
    inner class SelectionToggle : Function0<Unit> {
        override fun invoke() {
            val newValue = !adapter.showCheckbox
            mainLinkView?.visibility = if (newValue) {
                View.GONE
            } else {
                View.VISIBLE
            }
            updateToolbar(newValue)
            submitButton?.visibility = if (newValue) {
                View.VISIBLE
            } else {
                View.GONE
            }

            if (newValue) {
                // Example: with minimumElements 2 and one preselected item, the submit button
                // starts disabled.
                submitButton?.isEnabled = adapter.selectedItems.size >= minimumElements
                // When the maximum is already reached, checkboxes are disabled so that no further
                // item can be picked.
                if (adapter.selectedItems.size >= maximumElements) {
                    adapter.enableCheckbox = false
                    adapter.notifyDataSetChanged()
                }
                adapter.showCheckbox = true
                adapter.notifyDataSetChanged()

                // The block schedules a new SelectionToggle on the main thread, and because
                // showCheckbox is then true, that run takes the else branch and leaves selection
                // mode.
                ResourceUtils.tryInterceptNextFinishingOnBackPressed(this@PagedItemFragment) {
                    ResourceUtils.runOnMainThread(this@PagedItemFragment, SelectionToggle())
                }
            } else {
                adapter.showCheckbox = false
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Adapter della lista.
     */
    final override fun getAdapter(): SelectableAdapter = adapter
    /**
     * The JvmName keeps this property's getter from clashing with the explicit getAdapter
     * override.
     */
    @get:JvmName("selectableAdapter") private val adapter: SelectableAdapter by lazy {
        SelectableAdapter(this).apply {
            setHasStableIds(false)
        }
    }

    /**
     * Abilita il menu opzioni se la view lo prevede.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment only contributes menu items when the view asks for an option menu.
        setHasOptionsMenu(response?.view?.hasOptionMenu() ?: false)
    }

    /**
     * Configura la paginazione se la view ha una pagina successiva.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // update nextPage to use upon next fetch
        val nextPage = response?.view?.nextPage
        val recyclerView = this.recyclerView
        // Without a next-page link or a recycler view, no paging handler is attached and
        // adapter.loader stays unset.
        if (nextPage == null || recyclerView == null) return
        // The retry action of the first-load error delegate does nothing, while the next-page
        // delegate retries by calling loadNextPage again.
        val initListener = FragmentNavigator.getDelegateFactory()?.getRetryableFallbackDelegate(
            this,
            object : Function0<Unit> {
                override fun invoke() = Unit
            }
        )
        val nextListener = FragmentNavigator.getDelegateFactory()?.getRetryableDelegate(
            this,
            object : Function0<Unit> {
                override fun invoke() {
                    loadNextPage()
                }
            }
        )
        val loadListener = FragmentNavigator.getDelegateFactory()?.getDelegate(this)
        FragmentNavigator.safeLet(initListener, nextListener, loadListener) {
                errorListener, nextErrorListener, loadingListener ->
            this.nextPage = nextPage
            // The handler is tied to the recycler view that was current when it was first built.
            if (pagingListener == null) {
                pagingListener = object : RecyclerViewStreamHandler(
                    recyclerView, errorListener, nextErrorListener, loadingListener
                ) {
                    override fun onResult(
                        streamEntry: EntityId,
                        result: ReactiveStreamSuccess
                    ) {
                        val pageResponse = result.response
                        if (pageResponse is SpidResponse) {
                            // A successful page is appended through setPage, which also stores the
                            // new next-page link.
                            pageResponse.view?.let { setPage(it) }
                        }
                    }

                    override fun matchesEntry(streamEntry: EntityId?): Boolean {
                        // Accepts any entry while a next-page link is known, and stops once
                        // setPage stores a null link.
                        return this@PagedItemFragment.nextPage != null
                    }

                    override fun fetchPage() {
                        loadNextPage()
                    }
                }
            }
            pagingListener?.let { adapter.loader = it }
        }
    }

    /**
     * Inflate e popolamento iniziale della pagina.
     */
    final override fun createView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The parent must return a view, otherwise the non-null assertion throws.
        val root = super.createView(inflater, container, savedInstanceState)!!

        SpidFragmentHelper.setupToolbar(this, root, response?.view)
        // Building the items here fills the type maps that createHolder relies on.
        setItems(buildItems(response?.view?.sections), true)
        SpidFragmentHelper.setupFooterAndActions(this, root, response?.view)

        // setup selectable layout (if needed)
        submitButton = root.findViewById<Button>(
            R.id.spid_technical_selectable_submit_button
        )?.also { button ->
            button.text = response?.view?.getAction(
                ActionItem.ActionType.SELECTABLE_SUBMIT
            )?.title
            button.setOnClickListener { submitSelection() }
        }

        // Repeats the entry branch of SelectionToggle without changing the toolbar or intercepting
        // back.
        if (startSelectable) {
            submitButton?.visibility = View.VISIBLE
            submitButton?.isEnabled = adapter.selectedItems.size >= minimumElements
            if (adapter.selectedItems.size >= maximumElements) {
                adapter.enableCheckbox = false
                adapter.notifyDataSetChanged()
            }
            adapter.showCheckbox = true
            adapter.notifyDataSetChanged()
        }

        // setup refreshable layout
        refreshLayout = root.findViewById<SwipeRefreshLayout>(
            R.id.spid_technical_swipe_refresh_layout
        )?.also { layout ->
            layout.setEnabled(response?.view?.isRefreshable ?: false)
            // A refresh listener and the hook are only attached when the view is refreshable, and
            // the layout stays disabled otherwise.
            response?.view?.takeIf { it.isRefreshable }?.let {
                layout.setOnRefreshListener { reload() }
                onRefreshLayoutReady(layout)
            }
        }

        return root
    }

    /**
     * Crea l'holder in base al recycleType.
     */
    override fun createHolder(recycleType: Int): BindableItemView {
        // Types from getRecycleType start at 1, so they never collide with the negative footer and
        // loading types below.
        val isExpandable = expandableTypes.contains(recycleType)
        val hasCheckbox = selectableTypes.contains(recycleType)
        // When the type has no layout name, the layout defaults to 0.
        val layout = layoutByType[recycleType]?.let {
            FragmentNavigator.getRegistryInstance(it)
        } ?: 0
        val layoutName = layoutByType[recycleType]

        return when {
            recycleType == -1502 -> {
                createFooterViewHolder(context)
            }
            recycleType == -1503 -> {
                createLoadingViewHolder(context)
            }
            // Checkbox types take precedence: selectable and expandable gives
            // CheckableTechnicalBinder, selectable alone gives TechnicalCheckboxView, expandable
            // alone gives TechnicalDetailsBinder, and any other type gives SpidDividerViewHolder.
            hasCheckbox -> {
                if (isExpandable) CheckableTechnicalBinder(context, this, layout)
                else TechnicalCheckboxView(context, this, layout)
            }
            isExpandable -> {
                TechnicalDetailsBinder(context, this, layout)
            }
            else -> {
                SpidDividerViewHolder(context, this, layout)
            }
        }
    }

    /**
     * Gestisce l'interazione con l'item: selezione oppure navigazione se non selezionabile.
     */
    final override fun bindViewHolder(
        parent: Any?,
        holder: ItemViewHolder,
        listItem: ItemWrapper
    ) {
        // Taps on the footer type are ignored.
        if (listItem.viewType == -1502) return

        // For every other type, parent must be a SelectableItem, or the cast throws.
        val item = parent as SelectableItem
        // Outside selection mode, or for items that cannot be selected, a tap navigates instead of
        // toggling.
        if (!item.isSelectable || !adapter.showCheckbox) {
            SpidNavigator.navigate(item, this)
            return
        } else if (adapter.selectedItems.size < maximumElements) {
            val adapter = this.adapter
            val position = holder.adapterPosition
            (listItem as Checkable).toggle()
            if (listItem.isChecked) {
                adapter.selectedItems.add(listItem)
            } else {
                adapter.selectedItems.remove(listItem)
            }
            adapter.notifyItemChanged(position)
        } else if ((listItem as? Checkable)?.isChecked == true) {
            val adapter = this.adapter
            val position = holder.adapterPosition
            (listItem as Checkable).toggle()
            if (listItem.isChecked) {
                adapter.selectedItems.add(listItem)
            } else {
                adapter.selectedItems.remove(listItem)
            }
            adapter.notifyItemChanged(position)
        }
        // After each tap, checkboxes are disabled exactly when the selection has reached the
        // maximum.
        if (adapter.selectedItems.size >= maximumElements) {
            adapter.enableCheckbox = false
            adapter.notifyDataSetChanged()
        } else if (adapter.selectedItems.size < maximumElements) {
            adapter.enableCheckbox = true
            adapter.notifyDataSetChanged()
        }

        // Below the minimum, submit is disabled and checkboxes are enabled again. Example: with
        // minimumElements 2 and one item selected, submit stays off.
        if (adapter.selectedItems.size < minimumElements) {
            submitButton?.isEnabled = false
            adapter.enableCheckbox = true
            adapter.notifyDataSetChanged()
        } else {
            submitButton?.isEnabled = true
        }
    }

    /**
     * Hook per configurare il refresh layout (override nei child).
     */
    open fun onRefreshLayoutReady(refreshLayout: SwipeRefreshLayout) {
    }

    /**
     * Registra la main link view e ne aggiorna la visibilità in base alla modalità di selezione.
     */
    open fun setMainLinkView(mainLinkView: View) {
        this.mainLinkView = mainLinkView
        if (mainLinkView != null) {
            // The view is hidden only when the page started selectable and checkboxes are showing;
            // later switches go through SelectionToggle.
            this.mainLinkView?.visibility = if (startSelectable && adapter.showCheckbox) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    /**
     * Converte le sections in item grezzi.
     */
    private fun buildItems(sections: ArrayList<Section>?): ArrayList<ItemWrapper>? {
        // Returns null for missing sections and an empty list for empty ones.
        if (sections == null) return null

        // Keeps section order and then item order within each section.
        val flattenedItems = sections.flatMap { section ->
            section.allItems()
        }

        val items = ArrayList<ItemWrapper>()
        for (spidItem in flattenedItems) {
            items.add(buildItem(spidItem))
        }
        return items
    }

    /**
     * Associa `ItemWrapper`.
     */
    private fun buildItem(spidItem: SelectableItem): ItemWrapper {
        // Items with the same identifier share one view type and therefore one holder kind.
        val recycleType = getRecycleType(spidItem)
        val listItem: ItemWrapper
        if (spidItem.isSelectable) {
            // Marks the type for a checkbox holder, and the wrapper starts checked when the item's
            // selectionState is SELECTED.
            selectableTypes.add(recycleType)
            listItem = FixedLayoutElement(recycleType, spidItem, spidItem.selectionState == SelectableItem.SelectionState.SELECTED)
        } else {
            listItem = FlaggedSpidItem(recycleType, spidItem)
        }

        // Both wrapper classes must implement Flaggable for this cast. The type sets only grow, so
        // a type marked expandable once stays expandable.
        if ((listItem as Flaggable).isFlagged()) {
            expandableTypes.add(recycleType)
        }
        return listItem
    }

    /**
     * Calcola l'id numerico stabile per un item.
     */
    private fun getRecycleType(spidItem: SelectableItem): Int {
        // Example: the first identifier gets type 1, a new second identifier gets 2, and a repeat
        // of the first gets 1 again.
        val layoutId = getItemIdentifier(spidItem)
        var recycleType = typeByLayout[layoutId]

        if (recycleType == null) {
            val types = layoutByType.keys
            // The new type is the largest existing key plus one, or 1 when the map is empty.
            var maxType = types.maxOrNull() ?: 0
            recycleType = ++maxType
            typeByLayout[layoutId] = recycleType
            // The layout recorded for a type is the layout of the first item that created it.
            layoutByType[recycleType] = spidItem.layout
        }
        return recycleType
    }

    /**
     * Costruisce un identificatore stringa per raggruppare item simili.
     */
    private fun getItemIdentifier(item: SelectableItem): String {
        // The key concatenates the layout, clickable and selectable markers, a hash of the output
        // positions, and the keys of the sub-items between start and end markers. Example: layout
        // "row", clickable, not selectable, with no outputs and no sub-items, gives
        // "row_spid_technical_clickable".
        var typeId = ""

        typeId += item.layout
        typeId += if (item.isClickable) "_spid_technical_clickable" else ""
        typeId += if (item.isSelectable) "_spid_technical_selectable" else ""

        // Output lists whose positions match in the same order give the same hash; null outputs
        // add nothing.
        typeId += item.outputs?.fold("") {
            acc, awsSerializableAttribute -> acc + awsSerializableAttribute.position
        }?.hashCode() ?: ""

        val subItems = item.subItems
        if (subItems != null) {
            typeId += "subitems_start"
            for (subItem in subItems) {
                typeId += getItemIdentifier(subItem)
            }
            typeId += "subitems_end"
        }

        return typeId
    }

    /**
     * Determina se il tipo rappresenta un header di sezione.
     */
    protected fun isHeaderType(recycleType: Int): Boolean {
        // Returns true when this type's layout name starts with the layout of any section header
        // item, and false for unknown types or pages without sections.
        val target = layoutByType[recycleType] ?: return false
        val headerItems = response?.view?.sections?.mapNotNull {
            it.sectionHeaderItem
        }
        return headerItems?.any { item ->
            item.layout?.let { layout ->
                target.startsWith(layout)
            } ?: false
        } ?: false
    }

    /**
     * Esegue refresh della pagina.
     */
    fun reload() {
        // Nothing happens when the view has no refresh item or the refresh item has no link.
        val refresh: PaginationRefreshItem =
            response?.view?.refresh ?: return
        val link = refresh.link ?: return
        // The link is tagged as a refresh before it is subscribed with pagingStream, whose success
        // path replaces every item.
        link.streamType = SpidLoadType.REFRESH
        HotStreamCache.subscribe(SpidLinkResolver().createConfirmationObservable(link, this), pagingStream)
    }

    /**
     * Stream per il refresh della pagina.
     */
    private val pagingStream: StreamHandler by lazy {
        // A retry from the error delegate runs reload again.
        val error = FragmentNavigator.getDelegateFactory()?.getRetryableDelegate(this, object : Function0<Unit> {
            override fun invoke() {
                reload()
            }
        })
        object : StreamHandler(error) {
            override fun deliver(streamEntry: EntityId, result: BaseResult) {
                super.deliver(streamEntry, result)
                // On error the spinner is stopped here; on success applyRefreshedPage stops it.
                if (result is ReactiveStreamError) {
                    refreshLayout?.isRefreshing = false
                }
            }

            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                val pageResponse = result.response
                if (pageResponse is SpidResponse) {
                    pageResponse.view?.let { applyRefreshedPage(it) }
                }
            }
        }
    }

    /**
     * Applica una pagina refreshata (sostituisce tutto).
     */
    private fun applyRefreshedPage(spidView: SpidView) {
        // The header is redrawn only if the fragment currently has a view.
        view?.let { SpidFragmentHelper.setupHeader(this, it, spidView) }

        // Copying the new next-page and refresh links into the stored response lets later reloads
        // and page loads use them.
        response?.view?.nextPage = spidView.nextPage
        nextPage = spidView.nextPage
        response?.view?.refresh = spidView.refresh

        // The type maps are not cleared, so existing types keep their numbers after a refresh.
        adapter.clearItems()
        setItems(buildItems(spidView.sections), true)

        refreshLayout?.isRefreshing = false
    }

    /**
     * Carica la prossima pagina.
     */
    private fun loadNextPage() {
        // Nothing is loaded when there is no next page or it has no link.
        nextPage?.link?.let { link ->
            link.streamType = SpidLoadType.PAGING
            HotStreamCache.subscribe(SpidLinkResolver().createConfirmationObservable(link, this), pagingListener)
        }
    }

    /**
     * Aggiunge gli item della pagina successiva, escludendo quelli già presenti.
     */
    private fun setPage(spidView: SpidView) {
        // The link is stored before the sections are checked, so a last page without sections
        // still ends paging.
        nextPage = spidView.nextPage

        val sections = spidView.sections ?: return

        // Duplicates are matched by uuid, and items without a uuid are always appended.
        fun isAlreadyLoaded(spidItem: SelectableItem?): Boolean {
            return spidItem?.uuid?.let { uuid ->
                adapter.items.any {
                    (it.data as? SelectableItem)?.uuid == uuid
                }
            } ?: false
        }

        // buildItems registers view types even for items that the filter then drops.
        buildItems(sections)
            ?.filterNot { isAlreadyLoaded(it.data as? SelectableItem) }
            ?.let { appendItems(ArrayList(it)) }
    }

    /**
     * Costruisce menu toolbar (incluso il pulsante close per modalità selezione).
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        SpidFragmentHelper.setupMenu(menu, this, response?.view)
        optionsMenu = menu
        val hasSelectLink =
            response?.view?.actions?.any {
                // The close item is only added when an action has a native link whose url equals
                // the SELECT scheme.
                it?.link?.type == SpidLink.LinkType.NATIVE && it.link?.url == SpidLink.NativeScheme.SELECT.scheme
            } ?: false

        if (hasSelectLink) {
            closeMenuItem = menu.add(R.string.spid_technical_title_selection_mode)
            val closeIconId = FragmentNavigator.getIconResId(
                null, "ic_close"
            )
            closeMenuItem?.setIcon(SpidFragmentHelper.tintDrawable(context, closeIconId))
            closeMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            closeMenuItem?.setOnMenuItemClickListener {
                // Pressing close pops the back stack immediately and reports the click as handled.
                activity?.supportFragmentManager?.popBackStackImmediate()
                true
            }
            // The item starts hidden until updateToolbar enters selection mode.
            closeMenuItem?.isVisible = false
        }
    }

    /**
     * Aggiorna menu e toolbar in base alla modalità di selezione.
     */
    private fun updateToolbar(isSelectionTime: Boolean) {
        optionsMenu?.let { menu ->
            FragmentNavigator.forEachItem(menu) { item: MenuItem ->
                if (item == closeMenuItem) {
                    // In selection mode only the close item is visible; otherwise every other item
                    // shows and close is hidden.
                    item.isVisible = isSelectionTime
                } else {
                    item.isVisible = !isSelectionTime
                }
            }
        }

        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(
            !isSelectionTime
        )
    }

    /**
     * Invia la selezione al link configurato.
     */
    private fun submitSelection() {
        // Nothing happens when there is no submit action or it has no link.
        val selectableSubmit = response?.view?.getAction(
            ActionItem.ActionType.SELECTABLE_SUBMIT
        )
        val link = selectableSubmit?.link
        if (link != null) {
            // Replaces the link's parameters with one entry per selected item name, each with the
            // value true, and skips items without a name.
            link.additionalParameters = adapter.selectedItems
                .mapNotNull { it.data as? SelectableItem }
                .mapNotNull { it.name }
                .map { RequestParameter(it, true) }
            SpidNavigator.navigateToLink(link, this)
        }
    }

    private val minimumElements: Int by lazy {
        // The minimum defaults to 0, so submit can be enabled with nothing selected.
        response?.view?.configurations?.get("minimumElements")?.toInt() ?: 0
    }

    private val maximumElements: Int by lazy {
        // The maximum defaults to Int.MAX_VALUE, which in practice means no cap.
        response?.view?.configurations?.get("maximumElements")?.toInt() ?: Int.MAX_VALUE
    }

    final override fun getScreen(): SpidView? =
        response?.view

    final override fun getLayoutRes(): Int =
        fallbackViewType

    /**
     * Crea e restituisce l'holder per il footer della lista.
     *
     * Questo metodo è astratto e deve essere implementato dalle sottoclassi per fornire
     * l'implementazione specifica dell'interfaccia del footer.
     *
     * @param context Il contesto dell'applicazione in cui viene creato l'holder (utilizzato per inflare layout o risorse).
     * @return [BindableItemView] Un holder che rappresenta il footer della lista in grado di ricevere eventi o azioni.
     */
    abstract fun createFooterViewHolder(context: Context?): BindableItemView

    /**
     * Crea e restituisce l'holder per il loading.
     *
     * Questo metodo è astratto e deve essere implementato dalle sottoclassi per fornire l'implementazione specifica dell'interfaccia del load.
     *
     * @param context Il contesto dell'applicazione in cui viene creato l'holder (utilizzato per inflare layout o risorse).
     * @return [BindableItemView] Un holder che rappresenta il load della lista in grado di ricevere eventi o azioni.
     */
    abstract fun createLoadingViewHolder(context: Context?): BindableItemView
}
