/*
 * Sets up the tab bars for a TabPagerFragment after its view exists. A TabLayout, if present, is
 * linked to the pager. An EmbeddedTabs view, if present, is also linked. The options menu is set
 * up from the response view.
 */
package app.core

import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

class TabbedFragment : TabPagerFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tabLayout = view.findViewById<TabLayout>(R.id.tablayout)
        val embeddedTabView = view.findViewById<EmbeddedTabs>(R.id.embeddedTabLayout)
        tabLayout?.let {
            // Elvis binds tighter than <=, so a missing response counts as 0 tabs. For example, 3
            // tabs or none give fixed mode, and 4 give scrollable.
            it.tabMode = if (response?.tabs?.tabViews?.size ?: 0 <= 3) {
                TabLayout.MODE_FIXED
            } else {
                TabLayout.MODE_SCROLLABLE
            }

            it.setupWithViewPager(viewPager)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Clearing the outline provider removes the app bar's elevation shadow, which only
                // applies from Lollipop on.
                activity?.findViewById<AppBarLayout>(R.id.app_bar_layout)?.outlineProvider = null
            }
        }

        // The pager must be a BadViewPager whenever the embedded tabs exist, or this cast throws.
        embeddedTabView?.setupWithViewPager(viewPager as BadViewPager)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // response?.view may be null here.
        SpidFragmentHelper.setupMenu(menu, this, response?.view)
    }
}
