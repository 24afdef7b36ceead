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

    // The screen the link opens, or null when the link leads to no known screen. The home's own
    // links (home, account) open the home screen: their deep link asks HomeActivity.createIntent,
    // which asks this intent of the first tab.
    val intent: Intent?
        get() = link?.let { DeepLinkDestination.findDestination(it) }
            ?.let {
                if (it == DeepLinkDestination.HOME || it == DeepLinkDestination.ACCOUNT) Intent(App.instance, HomeActivity::class.java)
                else DeepLinkDestination.createIntent(App.instance, it)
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
