/*
 * A serializable description of a permission screen; its button titles default to string resources
 * read from App.instance at construction.
 */
package app.core

import androidx.annotation.DrawableRes
import java.io.Serializable

data class PermissionScreen(
    val permission: String,
    val title: String,
    val description: String? = null,
    val info: String? = null,
    val animation: Int = 0,
    @DrawableRes val icon: Int = 0,
    val buttonCancelTitle: String? = App.instance.getString(2131822042),
    val buttonAcceptTitle: String = App.instance.getString(2131821969),
) : Serializable
