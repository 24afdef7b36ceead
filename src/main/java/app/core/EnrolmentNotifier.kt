package app.core

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Tells the screens of the app, by a local broadcast, that the device enrolment has just been
 * verified.
 */
class EnrolmentNotifier {

    fun notifyEnrolled() {
        App.instance?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(Intent(ACTION_ENROLLED))
        }
    }

    companion object {
        const val ACTION_ENROLLED = "app.core.ENROLMENT_VERIFIED"
    }
}
