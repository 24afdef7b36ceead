/*
 * SpidView describes one screen: its view type, content sections, actions, header and footer
 * items, analytics and pagination, with title, layout, navigation type and configurations handed
 * to NavigationRequest. Lazy properties flatten the items, inputs and condition names once, on
 * first access, so changes to sections, header or footer made afterwards are not reflected in
 * them. processContent tells the registry that the view was created and then loaded, and copies
 * hidden inputs into formParameters. checkSpidValidity walks every part, adds errors and warnings
 * to a DebugResult, and combines the results of the child checks. properties builds a text map
 * that describes the view.
 */
package app.core

import java.io.Serializable

/**
 * The last six constructor parameters go to NavigationRequest, and the rest are kept here as
 * mutable properties.
 */
class SpidView(
        var type: ViewType? = null,

        var source: SpidSource? = null,
        var sections: ArrayList<Section>? = null,
        var actions: ArrayList<ActionItem>? = null,
        var formParameters: ArrayList<FormParameter>? = null,
        var outputs: ArrayList<OutputItem>? = null,

        var headerItem: SelectableItem? = null,
        var footerItem: SelectableItem? = null,

        var analytics: ArrayList<SpidAnalytic>? = null,

        var nextPage: PaginationNextItem? = null,
        var refresh: PaginationRefreshItem? = null,

        title: String? = null,
        layout: String? = null,
        subtitle: String? = null,
        description: String? = null,
        configurations: HashMap<String, String>? = null,
        navigationType: NavigationType? = null,
) : NavigationRequest(title, layout, subtitle, description, configurations, navigationType), Serializable,
        SpidDescriptor {

    /**
     * Validation depends on the type: WEB_VIEW needs a source, FORM needs a submit action unless
     * its layout is holder_form_pdf, and LIST warns about a MAIN_LINK action with no icon.
     */
    enum class ViewType {
        LIST, FORM, DETAIL, WEB_VIEW, MENU
    }

    /**
     * The order is the header, then the footer, then each section's items in section order; sub
     * items are not expanded here.
     */
    val allSpidItems: ArrayList<SelectableItem> by lazy {
        val listToReturn = ArrayList<SelectableItem>()
        headerItem?.run { listToReturn.add(this) }
        footerItem?.run { listToReturn.add(this) }
        sections?.forEach { section -> listToReturn.addAll(section.allItems()) }
        listToReturn
    }

    /**
     * Same as allSpidItems, but without the header and footer items.
     */
    val allSectionsItems: ArrayList<SelectableItem> by lazy {
        val listToReturn = ArrayList<SelectableItem>()
        sections?.forEach { section -> listToReturn.addAll(section.allItems()) }

        listToReturn
    }

    /**
     * Duplicates are kept on purpose, so that getDuplicateInputsName can find inputs that share a
     * name.
     */
    private val allSpidInputs: ArrayList<SpidInput> by lazy {
        val listToReturn = ArrayList<SpidInput>()
        headerItem?.run { inputs?.run { listToReturn.addAll(this) } }
        footerItem?.run { inputs?.run { listToReturn.addAll(this) } }
        // Items whose inputs are null add nothing, because they map to an empty list.
        sections?.run { this.flatMap(Section::allItems).flatMap { it.inputs?: listOf() } }?.run { listToReturn.addAll(this) }
        listToReturn
    }

    private val allConditionsName: List<String> by lazy {
        // Null left operands are dropped, so every name here is a real string.
        allSpidItems.filter(SelectableItem::hasCondition).mapNotNull { Condition(it).leftOperand }
    }
    /**
     * These only produce a warning in checkSpidValidity and never make the view invalid.
     */
    private val nonValidConditions: List<String> by lazy {
        allConditionsName.filter{ !hasInputForCondition(it) }
    }

    ///////////////////////////////////////////////////////////////////////////
    // FUNCTIONS
    ///////////////////////////////////////////////////////////////////////////
    val isRefreshable: Boolean
        get() = refresh != null

    fun canDoAction(type: ActionItem.ActionType): Boolean = getAction(type) != null

    /**
     * Returns the first action of that type in list order, or null when actions is null or has no
     * match.
     */
    fun getAction(type: ActionItem.ActionType): ActionItem? = actions?.firstOrNull { action -> action.type === type }

    /**
     * Returns the first action flagged as a submit action, whatever its type.
     */
    fun getSubmitAction(): ActionItem? = actions?.firstOrNull { action -> action.isSubmitAction }

    fun hasActionsGroupedInOverflow(): Boolean = hasBooleanConfiguration(GROUP_OVERFLOW_CONFIGURATION)

    fun hasOptionMenu(): Boolean {
        return canDoAction(ActionItem.ActionType.LINK)
    }

    /**
     * The registry gets onViewCreated before onViewLoaded. After that, every hidden input of every
     * item is appended to formParameters, and nothing is added when formParameters is null.
     */
    fun processContent(spidResponse: SpidResponse) {
        FragmentNavigator.getRegistryInstance().onViewCreated(this)
        FragmentNavigator.getRegistryInstance().onViewLoaded(this, spidResponse)

        allSpidItems.forEach { spidItem ->

            spidItem.nextContent?.processContent()
            spidItem.inputs?.filter { it.type == SpidInput.InputType.HIDDEN }?.forEach {
                formParameters?.add(FormParameter(it.name, it.value))
            }
        }
    }

    // all spid items, each one followed by its sub items
    fun getAllSpidItemsWithSubItems(): List<SelectableItem> {
        return getItemsWithSubItems(allSpidItems)
    }

    /**
     * Depth-first, with each item before its sub items; for example, A with sub items [B with sub
     * item C], then D, gives A, B, C, D.
     */
    private fun getItemsWithSubItems(listToCheck: List<SelectableItem>): List<SelectableItem> {
        return listToCheck.flatMap { item -> item.takeIf { it.subItems != null }
                ?.let { listOf(item) + getItemsWithSubItems(it.subItems!!) } ?: listOf(item) }
    }


    ///////////////////////////////////////////////////////////////////////////
    // VALIDATION HELPERS
    ///////////////////////////////////////////////////////////////////////////
    fun checkSpidValidity(result: DebugResult, position: String): Boolean {

        // A failed check sets valid to false but does not return, so one call collects every
        // error.
        var valid = true

        if ((type == null)) {
            valid = false
            result.errors.add(DebugInfo("Missing view type or incorrect type", this, position))
        }

        // When the view streams as PAGING or has a refresh item, the navigation type, layout,
        // submit action, title and source are not checked.
        if ((streamType != SpidLoadType.PAGING) && (!isRefreshable)) {
            if (navigationType == null) {
                valid = false
                result.errors.add(DebugInfo("Missing or incorrect navigation type", this, position))
            }
            layout.let {
                if (it == null) {
                    valid = false
                    result.errors.add(DebugInfo("Missing view layout", this, position))
                } else if (!ContentValidator.isLayoutName(it)) {
                    valid = false
                    result.errors.add(DebugInfo("Incorrect view layout, this layout is not available or does not exist in the app.", this, position))
                }

                // A null actions list makes none return null, which is != false, so a view with no
                // actions also reports a missing submit action.
                if (isSubmitRequired(layout, type)) {
                    if (actions?.none { action -> action.isSubmitAction } != false) {
                        valid = false
                        result.errors.add(DebugInfo("Missing submit action", this, position))
                    }

                }
            }
            title.also {
                if (it == null) {
                    valid = false
                    result.errors.add(DebugInfo("Missing view title", this, position))
                } else if (it.isBlank()) {
                    valid = false
                    result.errors.add(DebugInfo("Empty view title", this, position))
                }
            }

            if (type == ViewType.WEB_VIEW) {
                if (source == null) {
                    valid = false
                    result.errors.add(DebugInfo("Missing view source", this, position))
                } else {
                    // The child check comes before && valid, so it always runs and records its own
                    // errors even after an earlier failure.
                    valid = source!!.checkSpidValidity(result, "$position/source") && valid
                }
            }
        }

        sections?.forEachIndexed { index, it ->
            valid = it.checkSpidValidity(result, "$position/sections[$index]") && valid
        }


        if (actions != null) {
            // SUBMIT, SUBMIT_HINT and SUBMIT_FINAL all count as submit actions.
            var countSubmit = 0
            actions!!.forEachIndexed { index, it ->

                if ((it.type == ActionItem.ActionType.SUBMIT) ||
                        (it.type == ActionItem.ActionType.SUBMIT_HINT) ||
                        (it.type == ActionItem.ActionType.SUBMIT_FINAL)) {
                    countSubmit++
                }

                if ((it.type == ActionItem.ActionType.MAIN_LINK) &&
                        (type == ViewType.LIST) &&
                        (it.icon == null)) {

                    result.warnings.add(DebugInfo("Missing list main action icon", it, "$position/actions[$index]"))
                }

                // This check sits inside the loop, so the error is added once for each extra
                // submit action; three submit actions give two errors.
                if (countSubmit > 1) {
                    valid = false
                    result.errors.add(DebugInfo("There cannot be more than one submit action", this, position))
                }


                valid = it.checkSpidValidity(result, "$position/actions[$index]") && valid
            }
        }

        // Only top-level items are checked; if any is SELECTABLE or SELECTED, a SELECTABLE_SUBMIT
        // action is required.
        if (hasSelectableItems(allSpidItems) && !canDoAction(ActionItem.ActionType.SELECTABLE_SUBMIT)) {
            valid = false
            result.errors.add(DebugInfo("Missing list selectable submit action", this, position))
        }

        analytics?.forEachIndexed { index, it ->
            valid = it.checkSpidValidity(result, "$position/analytics[$index]") && valid
        }

        headerItem?.let { headerFilter ->
            valid = headerFilter.checkSpidValidity(result, "$position/headerItem") && valid
            // The extra filter checks apply only when the header's layout is one of the registry's
            // secondary resource names.
            if (FragmentNavigator.getRegistryInstance().secondaryResourceNames.contains(headerFilter.layout)) {
                valid = checkFilterItem(result, position, headerFilter) && valid
            }
        }

        footerItem?.let {
            valid = it.checkSpidValidity(result, "$position/footerItem") && valid
        }

        refresh?.let {
            valid = it.checkSpidValidity(result, "$position/PaginationRefresh") && valid
        }

        nextPage?.let {
            valid = it.checkSpidValidity(result, "$position/PaginationNext") && valid
        }

        // The key must parse to a mode; an unknown value makes the view invalid.
        if (configurations?.containsKey("dynamicLoadingMode") == true &&
                SpidFormPresenter.ModeParser.parseMode(this)==null) {
            valid = false
            result.errors.add(DebugInfo("Incorrect dynamic loading mode in configurations", this, position))
        }

        if(getDuplicateInputsName(allSpidInputs).isNotEmpty()) {
            valid = false
            result.errors.add(DebugInfo("At least two inputs have the following names : " +
                    getDuplicateInputsName(allSpidInputs), this, position))
        }

        // Warnings are reported but do not change the result.
        if(nonValidConditions.isNotEmpty()) {
            result.warnings.add(DebugInfo("There is no input for the following conditions : " +
                    nonValidConditions, this, position))
        }

        return valid
    }

    /**
     * A filter item needs exactly one input, that input must be a LISTPICKER, and the item needs a
     * link. A LISTPICKER with no entries only gives a warning, so two inputs or a non-LISTPICKER
     * input are errors.
     */
    private fun checkFilterItem(result: DebugResult, position: String, filterItem: SelectableItem): Boolean {

        var valid = true
        if (filterItem.inputs.isNullOrEmpty()) {
            valid = false
            result.errors.add(DebugInfo("Filter item has no associated input", this, position))
        } else {
            filterItem.inputs?.also {
                if (it[0].type !== SpidInput.InputType.LISTPICKER || it.size > 1) {
                    valid = false
                    result.errors.add(DebugInfo("Filter input must be unique and must be a ListPicker", this, position))
                } else if (it[0].inputItems.isNullOrEmpty()) {
                    result.warnings.add(DebugInfo("Filter has no elements", this, position))
                }
            }

        }

        if (filterItem.link == null) {
            valid = false
            result.errors.add(DebugInfo("Filter must specify a link", this, position))
        }
        return valid
    }


    ///////////////////////////////////////////////////////////////////////////
    // DESCRIPTION HELPERS
    ///////////////////////////////////////////////////////////////////////////
    override val spidDescription: String
        get() = "Item: view; Type: $type; Title: $title"

    /**
     * A new map is built on every access.
     */
    override val properties: HashMap<String, String>
        get() = HashMap<String, String>()
        .apply {
            // The elvis branch runs only when type is null, because let returns Unit otherwise. So
            // source is listed for WEB_VIEW views and for views with no type.
            type?.let {
                if (it == ViewType.WEB_VIEW) {
                    put("source", if (source == null) "no source is set" else "source is set")
                }
            } ?: apply {
                put("source", if (source == null) "no source is set" else "source is set")
            }

            put("type", type.toString())
            put("title", title.orEmpty())
            put("layout", layout.orEmpty())
            put("navigation type", navigationType.toString())
            // A null list prints as "null sections" rather than a count.
            put("sections", "${sections?.size} sections")
            put("actions", "${actions?.size} actions")
            put("analytics", "${analytics?.size} analytics")
            put("header item", if (headerItem == null) "no header item is set" else "header item is set")
            put("footer item", if (footerItem == null) "no footer item is set" else "footer item is set")

            // As with source, pagination flags are listed for LIST views and for views with no
            // type.
            type?.let {
                if ((it == ViewType.LIST)) {
                    put("paginated", (nextPage != null).toString())
                    put("refreshable", (refresh != null).toString())
                }
            } ?: apply {
                put("paginated", (nextPage != null).toString())
                put("refreshable", (refresh != null).toString())
            }

            // Form parameters are listed for FORM views and for views with no type, one "key :
            // value" per line.
            type?.let {
                if ((it == ViewType.FORM)) {
                    put("form parameters",
                            if (formParameters.isNullOrEmpty()) {
                                "no form parameters"
                            } else {
                                formParameters?.joinToString("\n") { "${it.key} : ${it.value}" }.orEmpty()
                            }
                    )
                }
            } ?: apply {
                put("form parameters",
                        if (formParameters.isNullOrEmpty()) {
                            "no form parameters"
                        } else {
                            formParameters?.joinToString("\n") { "${it.key} : ${it.value}" }.orEmpty()
                        }
                )
            }

            put("configurations",
                    if (configurations.isNullOrEmpty()) {
                        "no configurations"
                    } else {
                        configurations?.entries?.joinToString("\n") { "${it.key} : ${it.value}" }.orEmpty()
                    }
            )
        }

    /**
     * Matches by exact input name against the flattened inputs of header, footer and section
     * items.
     */
    private fun hasInputForCondition(leftOperand: String?):Boolean = allSpidInputs.any {it.name == leftOperand}

    /**
     * Example: the names [a, b, a, null, null] keep a (count 2), drop the nulls and dedupe, giving
     * [a]. Each name is counted against the whole list.
     */
    private fun getDuplicateInputsName(list: ArrayList<SpidInput>): List<String> {

        return list.map { it.name }.run {
            this.filter { i -> this.count { it == i}>1 }.filterNotNull().distinct()
        }
    }

    /**
     * Stops at the first item that is SELECTABLE or SELECTED.
     */
    private fun hasSelectableItems(listToCheck: ArrayList<SelectableItem>): Boolean {

        listToCheck.forEach {
            if ((it.selectionState == SelectableItem.SelectionState.SELECTABLE) ||
                    (it.selectionState == SelectableItem.SelectionState.SELECTED)) {
                return true
            }
        }
        return false
    }

    /**
     * holder_form_scan needs a submit action whatever the type; a FORM needs one unless its layout
     * is holder_form_pdf, and a FORM with a null layout still needs one.
     */
    private fun isSubmitRequired(layout: String?, viewType: ViewType?): Boolean {

        return layout == "holder_form_scan" || (viewType == ViewType.FORM && layout != "holder_form_pdf")
    }

    companion object {

        /**
         * Configuration key read by hasActionsGroupedInOverflow.
         */
        private const val GROUP_OVERFLOW_CONFIGURATION = "groupAllActions"
    }

}
