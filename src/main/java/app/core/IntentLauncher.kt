package app.core

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

/**
 * Starts intents that another application must answer (SMS, mail...), ignoring the start when
 * no application on the device can handle the intent.
 */
object IntentLauncher {

    /**
     * Returns false when there is no context or no application to handle the intent.
     */
    @JvmStatic
    fun safeStartActivity(context: Context?, intent: Intent): Boolean {
        if (context == null) {
            return false
        }
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
