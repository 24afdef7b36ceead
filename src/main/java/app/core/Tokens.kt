package app.core

import android.content.Intent
import android.net.Uri

/**
 * Opens the links that the server hands out for files (a document to download or show): the
 * device picks the application that shows them, the label being the title of the choice.
 */
object Tokens {

    /**
     * Does nothing for a null uri.
     */
    @JvmStatic
    fun openLink(uri: Uri?, label: String?) {
        if (uri == null) return
        val view = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(view, label).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        App.instance.startActivity(chooser)
    }
}
