/*
 * Callback told when a Custom Tabs service connects with its client or disconnects.
 */
package app.core;

import androidx.browser.customtabs.CustomTabsClient;

public interface ConnectionCallback {
   void onConnected(CustomTabsClient client);

   void onDisconnected();
}
