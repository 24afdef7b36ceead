/*
 * Forwards Custom Tabs service connect and disconnect events to a ConnectionCallback that is held
 * only through a weak reference. Once that callback has been garbage collected, later events are
 * dropped.
 */
package app.core;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

public final class CustomTabsConnection extends CustomTabsServiceConnection {
   /**
    * Weak, so this connection alone does not keep the callback reachable.
    */
   private final WeakReference<ConnectionCallback> callbackRef;

   @Override
   public final void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
      ConnectionCallback callback = this.callbackRef.get();
      // Null once the callback has been collected, and the event is then ignored.
      if (callback != null) {
         callback.onConnected(client);
      }
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      ConnectionCallback callback = this.callbackRef.get();
      // Same rule as on connect: disconnects with no live callback are skipped.
      if (callback != null) {
         callback.onDisconnected();
      }

   }

   public CustomTabsConnection(ConnectionCallback connectionCallback) {
      super();
      this.callbackRef = new WeakReference<>(connectionCallback);
   }
}
