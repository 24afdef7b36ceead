package app.core

import app.core.ActionItem.ActionType
import com.creatis_prod.bad.R

/**
 * Helper to manage navigation stack.
 */
object NavigationHelper {
    /**
     * Current tab bar navigation item identifier.
     */
    private var navigationId: String? = null
    /**
     * Navigation identifier set through [setCurrentNavigationId].
     */
    private var currentNavigationId: String? = null
    /**
     * Array of labels representing the main application sections.
     */
    private val SECTION_LABELS = arrayOf("a la une", "automobile", "santé", "habitation", "prévoyance", "assurance vie", "autres contrats")

    /**
     * Update the current navigation id.
     *
     * @param id Current navigation id.
     */
    @JvmStatic
    fun setCurrentNavigationId(id: String?) {
        currentNavigationId = id
    }

    /**
     * Defines rules for handling the application's navigation stacks.
     *
     * @param content Navigation request to apply the rules on.
     * @return `true` if we should navigate, false otherwise.
     */
    @JvmStatic
    fun applyNavigationRules(content: NavigationRequest): Boolean {
        val outputs: MutableList<OutputItem> = ArrayList()

        // Only tab requests collect outputs. Any other request counts zero sections and cannot
        // reset the stack.
        if (content is SpidTabs) {
            content.tabViews.forEach { tabView ->
                outputs.addAll(tabView.tabItem?.outputs ?: ArrayList())
            }
        }

        // How many section labels the server returned.
        val allSectionsCount = outputs.count {
            // Matching ignores case and uses the value's string form, so outputs with a null value
            // never count. Each matching output counts once, so a repeated label counts again.
            SECTION_LABELS.any { label -> label.equals(it.value?.toString(), ignoreCase = true) }
        }
        // Most of the application sections being present means the spid home is loading.
        val isLoadingSpidHome = allSectionsCount >= 3

        // If we're loading spid home we reset the current stack.
        if(isLoadingSpidHome) {
            // Remembers the home request's id. Later requests are compared against it to decide
            // whether to truncate back to that stack.
            navigationId = content.navigationId
        }
        else if(NavigationStacks.getAllStackIds().contains(navigationId)){
            // This applies only when the stored home id is one of the registered stacks. The
            // request is then appended and tagged with that id under "truncateNavigation".
            // Returning false tells the caller not to navigate itself.
            content.navigationType = NavigationType.ADD
            navigationId?.let { content.addConfiguration("truncateNavigation", it) }

            return false
        }

        return true
    }

    /**
     * Retrieve the target activity based on the given [NavigationRequest].
     *
     * @param content Navigation request to resolve.
     *
     * @return The target activity class for this request
     */
    @JvmStatic
    fun resolveTargetActivity(content: NavigationRequest): Class<out SpidSingleContentActivity> {
        // Two null ids also compare equal here.
        if (content.navigationId == currentNavigationId) {
            // Account links of the tab bar companion open the card root activity.
            val tabBarCompanionTarget = FeatureFlags.TabBarCompanion.getActiveTab()?.link?.url
            if (tabBarCompanionTarget != null && tabBarCompanionTarget.startsWith(DeepLinkDestination.ACCOUNT.scheme)) {
                return NativeFeatureHandler().getFeatureClass(CardScreen.CARD_ROOT_ACTIVITY) as Class<out SpidSingleContentActivity>
            }
        }
        // This is the fallback for every other case, including a missing or non-account companion
        // link.
        return FeatureFlags.TabBarCompanion.getActivityClass()
    }

    /**
     * Removes the actions of the confirmation detail items
     * when the view has a main link action.
     */
    @JvmStatic
    fun clearConfirmationActions(spidView: SpidView){
        if(spidView.getAction(ActionType.MAIN_LINK) != null){
            for (generic in spidView.allSpidItems.filter {
                it.isLayoutEqualsToResource(R.layout.item_detail_confirmation)
            }) {
                generic.actions = null
            }
        }
    }

    /**
     * Merges title and text outputs of simple items and of list picker choices.
     */
    @JvmStatic
    fun processSections(spidView: SpidView) {
        // A view with null or empty sections is left untouched.
        if(spidView.sections == null || spidView.sections?.isEmpty() == true) {
            return
        }

        spidView.allSpidItems.forEach { spidElem ->
            if(spidElem.isLayoutEqualsToResource(R.layout.item_generic_simple)){
                mergeTitleAndText(spidElem.outputs)
            }
            // Choices from all list pickers are merged together. Pickers without items are
            // skipped.
            spidElem.inputs?.filter { it.type == SpidInput.InputType.LISTPICKER }
                ?.mapNotNull { it.inputItems }?.flatten()?.forEach { choice ->
                mergeTitleAndText(choice.outputs)
            }
        }
    }

    /**
     * Without a title, the text takes the title position.
     * With a blank title, the text's value replaces it and the text is removed.
     */
    private fun mergeTitleAndText(list: MutableList<OutputItem>?) {
        val itemTitle = list?.firstOrNull { it.isAtPosition(R.id.title) }
        val itemText = list?.firstOrNull { it.isAtPosition(R.id.text) }
        // The title is optional. Without a text output there is nothing to merge. Only the first
        // title and the first text in the list are considered.
        if(list == null || itemText == null) {
            return
        }
        if(itemTitle == null) {
            itemText.setAtPosition(R.id.title)
        }
        else if (itemTitle.value?.toString().isNullOrBlank()) {
            // The title keeps its position and takes the text's value, so only one of the two
            // outputs remains.
            itemTitle.value = itemText.value
            list.remove(itemText)
        }
    }
}
