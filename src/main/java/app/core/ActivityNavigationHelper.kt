package app.core

import android.app.Activity
import android.view.ViewStub
import androidx.appcompat.app.AppCompatActivity
import com.creatis_prod.bad.R

/**
 * Lifecycle callback that manages navigation chrome for each activity.
 *
 * When an activity resumes it decides whether the ActionBar should show a home/up button.
 * For activities that are one of the tabs, it also fills and shows the bottom
 * [ShareBottomSheet] tab navigation.
 */
class ActivityNavigationHelper : LifecycleCallbacks() {

    /**
     * Runs on every resume, so returning to an activity re-applies both the up button and the tab
     * bar.
     */
    override fun onActivityResumed(activity: Activity) {
        val isTabRelated = isTaskStacked(activity)

        // Toggle the ActionBar "up" button. It is hidden for tab activities; with a single tab
        // it is shown only when the activity isn't the task root.
        if (activity is AppCompatActivity) {
            // The ActionBar is left untouched when handlesNavigation returns true.
            val allowed = ToolbarNavigationCallbacks().hasFlowId(activity)
            if (!allowed) {
                val actionBar = activity.supportActionBar
                actionBar?.setDisplayHomeAsUpEnabled(
                    if (!isTabRelated && (FeatureFlags.TabBarCompanion.tabs.size > 1 || !activity.isTaskRoot)) {
                        true
                    } else {
                        false
                    }
                )
            }
        }

        // Inject the bottom navigation bar for tab activities.
        if (isTabRelated) {
            // After the first inflate the stub is gone from the hierarchy, so later resumes find
            // the bar by R.id.navigation. If neither view exists, nothing more is done.
            val nav = (activity.findViewById<ViewStub>(R.id.navigation_stub)
                ?.inflate() as TabBarView? ?: activity.findViewById<TabBarView>(R.id.navigation)) ?: return

            // The active index is set on every resume, before any tabs are built.
            FeatureFlags.TabBarCompanion.setActiveIndex(TabBarView.tabIndexFor(activity))

            if (nav.tabs.isEmpty()) {
                // Tab activities must be AppCompatActivity, or this cast throws.
                val securedActivity = activity as AppCompatActivity
                if (FeatureFlags.TabBarCompanion.tabs.isEmpty()) {
                    AppSettings.refreshSession()
                }
                for (tab in FeatureFlags.TabBarCompanion.tabs) {
                    val tabName = tab.title
                    // Drops the first 8 characters of the image value. A non-null value shorter
                    // than 8 characters throws, and a null image passes null.
                    val imageSite = FragmentNavigator.getIconResId(
                            null, tab.image?.substring(8)
                        )
                    nav.tabs.add(ShareBottomSheet.ShareOption(tabName, imageSite))
                    nav.renderTabs()
                }

                nav.setOnTabSelectedListener(TabBarView.TabSelectionListener(securedActivity))

                // A measured width of 0 means the bar hasn't been laid out yet.
                if (nav.measuredWidth != 0 || !TabBarView.isTabLayoutEnabled()) {
                    nav.show()
                } else {
                    // Wait for the first layout before showing the tabs.
                    nav.addOnLayoutChangeListener(TabBarView.TabLayoutChangeListener(
                        nav))
                }
            } else {
                // Tabs are already in place: show them again with a fade transition.
                activity.overridePendingTransition(R.anim.short_fade_in, R.anim.short_fade_out)

                nav.show()
            }
        }
    }

    companion object {

        /**
         * A single configured tab never counts as tab related, and tabIndexFor returning -1 marks
         * a non-tab activity.
         */
        fun isTaskStacked(activity: Activity): Boolean {
            return (FeatureFlags.TabBarCompanion.tabs.size > 1
                    && TabBarView.tabIndexFor(activity) != -1)
        }

    }
}
