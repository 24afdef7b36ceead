/*
 * Picks, and caches for the process, an installed browser package that can host Custom Tabs.
 * resolvePackageName lists the activities that handle a VIEW intent for an http URL. It keeps the
 * packages that also resolve the Custom Tabs service and stores the chosen one in
 * cachedPackageName, which later calls return directly.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri

class CustomTabsPackageHolder {

  companion object PackageResolver {
    var cachedPackageName: String? = null

    // Picks a browser package that supports Custom Tabs, preferring Chrome builds
    fun resolvePackageName(context: Context): String? {
      // Only a non-null choice short-circuits, so when nothing qualifies the package query runs
      // again on every call.
      if (cachedPackageName != null) {
        return cachedPackageName
      }
      val packageManager = context.packageManager
      val resolveInfos =
        packageManager.queryIntentActivities(
          Intent("android.intent.action.VIEW", Uri.parse("http://www.google.fr")),
          0
        )
      val arrayList: ArrayList<String> = ArrayList<String>()
      for (resolveInfo in resolveInfos) {
        val intent = Intent()
        intent.action = "android.support.customtabs.action.CustomTabsService"
        intent.setPackage(resolveInfo.activityInfo.packageName)
        if (null != packageManager.resolveService(intent, 0)) {
          arrayList.add(resolveInfo.activityInfo.packageName)
        }
      }
      // A single candidate wins outright. With several and none of the four Chrome packages
      // listed, the result stays null, e.g. two non-Chrome browsers give null.
      if (arrayList.isEmpty()) {
        CustomTabsPackageHolder.cachedPackageName = null
      } else if (arrayList.size == 1) {
        CustomTabsPackageHolder.cachedPackageName = arrayList[0]
      } else if (arrayList.contains("com.android.chrome")) {
        CustomTabsPackageHolder.cachedPackageName = "com.android.chrome"
      } else if (arrayList.contains("com.chrome.beta")) {
        CustomTabsPackageHolder.cachedPackageName = "com.chrome.beta"
      } else if (arrayList.contains("com.chrome.dev")) {
        CustomTabsPackageHolder.cachedPackageName = "com.chrome.dev"
      } else if (arrayList.contains("com.google.android.apps.chrome")) {
        CustomTabsPackageHolder.cachedPackageName = "com.google.android.apps.chrome"
      }
      return CustomTabsPackageHolder.cachedPackageName
    }
  }
}
