/*
 * Holds a titled row whose icon resource, intent, fragment class and analytics callback are all
 * optional.
 */
package app.core

import android.content.Intent
import androidx.fragment.app.Fragment
import java.io.Serializable

data class TitleIconItem(
    val title: String,
    val iconRes: Int? = null,
    val intent: Intent? = null,
    val fragmentClass: Class<out Fragment>? = null,
    val analytics: (() -> Unit)? = null
) : Serializable {
    override fun toString(): String {
        return "ProfileEntry(title=$title, iconRes=$iconRes, intent=$intent, fragmentClass=$fragmentClass, analytics=$analytics)"
    }
}
