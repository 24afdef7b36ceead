package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build

/**
 * Network conditions under which the security server cannot be reached (push registration,
 * enrolment checks).
 */
class PushRegistrationHelper {

    private val connectivityManager: ConnectivityManager?
        get() = App.instance?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /**
     * True when no network is connected.
     */
    fun isOffline(): Boolean = connectivityManager?.activeNetworkInfo?.isConnected != true

    /**
     * True when the user restricts background data for this app (Data Saver).
     */
    fun isDataRestricted(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                connectivityManager?.restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
}
