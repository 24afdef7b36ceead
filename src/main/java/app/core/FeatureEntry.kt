package app.core

import android.content.Intent
import java.io.Serializable

/**
 * An entry of the server's menu, shown in the tab bar and the home list: its title, its icon,
 * the link it opens, and whether it is a menu entry or a feature switched on for the user.
 */
class FeatureEntry(
    val title: String? = null,
    val image: String? = null,
    val link: SpidLink? = null,
    val type: FeatureType = FeatureType.ENTRY,
    val featureId: String? = null
) : Serializable {

    // The screen the link opens, or null when a native link leads to no known screen. The home's
    // own links (home, account) open the home screen: their deep link asks
    // HomeActivity.createIntent, which asks this intent of the first tab. A page link opens in the
    // SPID host of the entry's tab (SpidLoadingBase.getSubclasses()), which shows the tab bar; an
    // entry past the hosts (listed in the more menu) opens its page on its own.
    val intent: Intent?
        get() = link?.let { link ->
            DeepLinkDestination.findDestination(link)?.let {
                if (it == DeepLinkDestination.HOME || it == DeepLinkDestination.ACCOUNT) Intent(App.instance, HomeActivity::class.java)
                else DeepLinkDestination.createIntent(App.instance, it)
            } ?: if (link.type == SpidLink.LinkType.NATIVE) null
            else SpidLoadingBase.getSubclasses().getOrNull(FeatureFlags.TabBarCompanion.tabs.indexOf(this))
                ?.let { Intent(App.instance, it).putExtra("com.e_i.bad.controls.spid.BadSpidLoadingActivity.SPID_LINK_EXTRA", link)
                    .putExtra("TabSpidLoadingActivity.ACTIVITY_TITLE", title) }
                ?: SpidActivity.Companion.createIntent(App.instance, link, title, null, null, null, 56)
        }

    // Records the tap on the entry, from the tab bar or from the home list.
    fun logAnalytics(fromTabBar: Boolean) {
        Analytics.trackEvent("Navigation", if (fromTabBar) "Barre d'onglets" else "Menu", title ?: "")
    }
}

/**
 * Kinds of menu entries: a screen to open, or a feature switched on for the user.
 */
enum class FeatureType {
    ENTRY,
    FEATURE
}
