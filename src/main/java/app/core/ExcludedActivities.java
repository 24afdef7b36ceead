/*
 * Configures the disconnect-on-background callbacks with the SecurityStreams bypass activity list,
 * cast to the list type the superclass constructor takes.
 */
package app.core;

import android.app.Activity;

import java.util.ArrayList;

public final class ExcludedActivities extends DisconnectOnBackgroundCallbacks {
   public ExcludedActivities() {
      super((ArrayList<Class<Activity>>) (ArrayList) SecurityStreams.Companion.getACTIVITIES_TO_BYPASS_DISCONNECTION_IN_BACKGROUND());
   }
}
