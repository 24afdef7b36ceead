/*
 * Opens URLs in a Custom Tabs browser and reports navigation starts back to an optional listener.
 * Each instance keeps the bound client, its session and the service connection. bindService
 * connects to the resolved browser, onConnected stores the client, and unbindService or
 * onDisconnected clear the client again. launchCustomTab reads that state to create the session
 * lazily and starts the tab with request code 1. When no capable browser exists, it instead starts
 * the intent from the supplied factory. DeviceInfoTask adds static helpers for a cleaned device
 * name and the telephony device id.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import android.os.Bundle

class CustomTabsHelper(
  val context: Context,
  listener: OnNavigationListener?
) : ConnectionCallback {
  private var customTabsClient: CustomTabsClient? = null
  private var customTabsSession: CustomTabsSession? = null
  private var serviceConnection: CustomTabsServiceConnection? = null
  private val navigationListener: OnNavigationListener? = listener

  interface CustomTabsIntentFactory {
    fun createIntent(activity: Activity, url: String?, title: String?, transparent: Boolean): Intent
  }

  interface OnNavigationListener {
    fun onNavigated()
    /**
     * run invokes the callback given to the secondary constructor; the no-argument constructor
     * leaves it unset, so run needs an instance built with a callback.
     */
    class DeviceInfoTask() : java.lang.Runnable {
      private var callback: (() -> Unit)? = null

      constructor(callback: () -> Unit) : this() {
        this.callback = callback
      }

      override fun run() {
        callback!!.invoke()
      }

      companion object {
        @JvmStatic
        fun getDeviceName(): String? {
          var name: String? = Build.MODEL
          // From API 25 the user-set device name in global settings replaces Build.MODEL, with the
          // model as the fallback if the lookup throws. An absent setting yields null.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            name = try {
              Settings.Global.getString(
                App.instance.contentResolver,
                Settings.Global.DEVICE_NAME
              )
            } catch (ex: Exception) {
              Build.MODEL
            }
          }
          if (name != null) {
            // Keeps only ASCII letters, digits, characters from À to ÿ, spaces and hyphens, then
            // caps the result at 100 characters; e.g. "My Phone_2!" becomes "My Phone2".
            name = name.replace("([^a-zA-Z0-9À-ÿ -])".toRegex(), "")
            if (name.length > 100) {
              name = name.substring(0, 100)
            }
          }
          return name
        }

        @JvmStatic
        fun getDeviceId2(context: Context?): String? {
          // Gives null for a null context, a non-telephony service, or a throwing deviceId read,
          // such as a SecurityException without phone-state permission.
          try {
            return (context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.deviceId
          } catch (ex: Exception) {
            return null
          }
        }
      }
    }
  }


  constructor(context: Context) : this(context, null)

  companion object {

    @JvmStatic
    fun launchCustomTab(
      helper: CustomTabsHelper,
      activity: FragmentActivity,
      url: String,
      toolbarColor: Int?,
      bitmap: Bitmap?,
      title: String?,
      intentFactory: CustomTabsIntentFactory?,
      transparent: Boolean,
      dialog: ButtonDialog?,
      callback: (() -> Unit)?
    ) {
      val packageName = CustomTabsPackageHolder.PackageResolver.resolvePackageName(activity)
      val customTabsClient = helper.customTabsClient
      // Without a connected client any old session is dropped and the tab opens sessionless. With
      // a client, one session is created and then reused across launches, wired to the listener if
      // there is one.
      if (customTabsClient == null) {
        helper.customTabsSession = null
      } else if (helper.customTabsSession == null) {
        val listener = helper.navigationListener
        val sessionCallback = if (listener != null) NavigationEventAdapter(listener) else null
        helper.customTabsSession = helper.customTabsClient?.newSession(sessionCallback)
      }
      val builder = CustomTabsIntent.Builder(helper.customTabsSession)
      val uri = Uri.parse(url)
      if (toolbarColor != null) {
        builder.setToolbarColor(toolbarColor.toInt())
      }
      if (bitmap != null) {
        builder.setCloseButtonIcon(bitmap)
      }
      builder.setShowTitle(true)
      builder.enableUrlBarHiding()
      // No Custom Tabs capable browser: fall back to the provided intent
      if (packageName == null) {
        // This fallback also uses request code 1, so the caller's onActivityResult sees the same
        // code on either path.
        activity.startActivityForResult(intentFactory!!.createIntent(activity, url, title, transparent), 1)
        return
      }
      val customTabsIntent = builder.build()
      // Pinning the package sends the intent to the resolved browser instead of a chooser.
      customTabsIntent.intent.setPackage(packageName)
      customTabsIntent.intent.data = uri
      ActivityCompat.startActivityForResult(
        activity,
        customTabsIntent.intent,
        1,
        customTabsIntent.startAnimationBundle
      )
    }

  }

  fun bindService(activity: Activity) {
    if (customTabsClient != null) {
      return
    }
    val packageName = CustomTabsPackageHolder.PackageResolver.resolvePackageName(activity)
    if (packageName != null) {
      serviceConnection = CustomTabsConnection(this)
      CustomTabsClient.bindCustomTabsService(
        activity,
        packageName,
        serviceConnection!!
      )
    }
  }

  fun unbindService(activity: Activity) {
    if (serviceConnection != null) {
      activity.unbindService(serviceConnection!!)
      // Clearing all three lets a later bindService bind again and forces launchCustomTab to
      // create a new session.
      customTabsClient = null
      customTabsSession = null
      serviceConnection = null
    }
  }

  override fun onConnected(client: CustomTabsClient?) {
    customTabsClient = client
    customTabsClient?.warmup(0L)
  }

  /**
   * serviceConnection is kept here, so unbindService can still unbind it later.
   */
  override fun onDisconnected() {
    customTabsClient = null
    customTabsSession = null
  }

  class NavigationEventAdapter(private val listener: OnNavigationListener) :
    CustomTabsCallback() {

    override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
      // In CustomTabsCallback, 1 is NAVIGATION_STARTED, so the listener fires when a page load
      // begins.
      if (navigationEvent != 1) {
        return
      }
      listener.onNavigated()
    }
  }
}
