/*
 * Base for view configuration; subclasses override the id lists and lifecycle hooks, which by
 * default do nothing.
 */
package app.core

open class SpidViewBase {

    /**
     * Resolved once on first read through the app's resources, so App.instance must be a
     * BaseActivityApp; null ids give an empty list.
     */
    val primaryResourceNames: List<String> by lazy {
        getPrimaryResourceIds()?.map { resId ->
            (App.instance as BaseActivityApp).resources.getResourceEntryName(resId)
        } ?: emptyList()
    }

    val secondaryResourceNames: List<String> by lazy {
        getSecondaryResourceIds()?.map { resId ->
            (App.instance as BaseActivityApp).resources.getResourceEntryName(resId)
        } ?: emptyList()
    }

    open val lifecycleHook: ColorFilters = ColorFilters.DEFAULT

    open fun getPrimaryResourceIds(): List<Int>? {
        return null
    }

    open fun getSecondaryResourceIds(): List<Int>? {
        return null
    }

    open fun onViewCreated(spidView: SpidView) {

    }

    open fun onViewLoaded(spidView: SpidView, spidViewOriginResponse: SpidResponse) {

    }
}
