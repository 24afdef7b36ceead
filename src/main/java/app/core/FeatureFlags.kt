package app.core

import android.content.Intent

/**
 * Features switched on for the user and entries of the tab bar, both from the server's menu
 * (see MenuRepository): a menu entry of type FEATURE switches its featureId on, the ENTRY ones
 * make the tabs.
 */
class FeatureFlags {

    /**
     * Tells whether a feature is on: its id is one of the FEATURE entries received.
     */
    object FeatureChecker {
        private val enabled = HashSet<String>()

        @JvmStatic
        fun isEnabled(featureId: String): Boolean = synchronized(enabled) { featureId in enabled }

        /**
         * The features are the same for every user: the id does not change the answer.
         */
        @JvmStatic
        fun isEnabledFor(featureId: String, id: String?): Boolean = isEnabled(featureId)

        @JvmStatic
        fun refresh() {
            update()
        }

        /**
         * Reads the features again from the menu items and the entries added by the app.
         */
        fun update() {
            synchronized(enabled) {
                enabled.clear()
                (TabBarCompanion.items + TabBarCompanion.featureEntries)
                    .filter { it.type == FeatureType.FEATURE }
                    .mapNotNullTo(enabled) { it.featureId }
            }
        }
    }

    /**
     * The entries of the last menu and the tabs made from them.
     */
    object TabBarCompanion {
        @JvmStatic
        var tabs: MutableList<FeatureEntry> = ArrayList()

        // Every entry of the last menu, in its order.
        @JvmStatic
        val items: MutableList<FeatureEntry> = ArrayList()

        // Features that the app switches on itself, such as PFM once it answered.
        @JvmStatic
        val featureEntries: MutableList<FeatureEntry> = ArrayList()

        // The activity shown first after the login.
        @JvmStatic
        var startActivity: Class<*>? = null

        /**
         * The screen entries of the list become the tabs.
         */
        @JvmStatic
        fun saveItems(entries: List<FeatureEntry>) {
            tabs = entries.filter { it.type == FeatureType.ENTRY }.toMutableList()
        }

        // Index of the tab shown (spid2: for NavigationHelper and the tab bar).
        private var activeIndex = 0

        @JvmStatic
        fun setActiveIndex(index: Int) {
            activeIndex = index
        }

        // The tab shown, or null without tabs.
        @JvmStatic
        fun getActiveTab(): FeatureEntry? = tabs.getOrNull(activeIndex)

        /**
         * The SPID host activity of the tab shown: each tab has its own class, so that each tab
         * keeps its own task.
         */
        @JvmStatic
        fun getActivityClass(): Class<out SpidSingleContentActivity> =
            SpidLoadingBase.getSubclasses().getOrNull(activeIndex) ?: SpidContentActivity::class.java
    }

    /**
     * Turns off a native destination that the user has no right to: its links no longer match
     * its scheme, as the destinations that are always "unavailable". The session's end (reset)
     * gives them their schemes back, for the next user's rights.
     */
    object DeepLinkDispatcher {
        // the schemes of the destinations turned off in this session
        private val schemes = HashMap<DeepLinkDestination, String>()

        fun dispatch(destination: DeepLinkDestination) {
            schemes.getOrPut(destination) { destination.scheme }
            destination.scheme = "unavailable"
        }

        @JvmStatic
        fun reset() {
            schemes.forEach { (destination, scheme) -> destination.scheme = scheme }
            schemes.clear()
        }
    }

    companion object {
        @JvmField
        val featureChecker = FeatureChecker

        @JvmField
        val deepLinkDispatcher = DeepLinkDispatcher

        // Class name of the screen of the first menu entry.
        private var target: String? = null

        @JvmStatic
        fun isEnabled(featureId: String): Boolean = FeatureChecker.isEnabled(featureId)

        @JvmStatic
        fun isFeature(featureId: String): Boolean = FeatureChecker.isEnabled(featureId)

        /**
         * The menu entry of the given feature id, or null.
         */
        @JvmStatic
        fun findEntry(featureId: String?): FeatureEntry? =
            TabBarCompanion.items.firstOrNull { featureId != null && it.featureId == featureId }

        /**
         * Forgets the target of the previous menu; the new menu sets its own.
         */
        @JvmStatic
        fun refresh() {
            target = null
        }

        @JvmStatic
        fun setTarget(className: String?) {
            target = className
        }

        @JvmStatic
        fun refreshFeatures() {
            FeatureChecker.refresh()
        }
    }
}
