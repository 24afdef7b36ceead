/*
 * No-argument action for the error dialog button: invoke starts the pending intent from the
 * activity through FragmentNavigator.startActivitySafely, then finishes that activity, and returns
 * Unit.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class ErrorDialogAction extends Lambda implements Function0 {
   final Activity $activity;
   final Intent $pendingIntent;

   public final void invokeAction() {
      // A null activity skips both steps; the intent is started first, while the activity is still
      // running, and finish comes after.
      Activity activity = this.$activity;
      if (activity != null) {
         FragmentNavigator.startActivitySafely((Context) activity, this.$pendingIntent);
      }

      Activity activityToFinish = this.$activity;
      if (activityToFinish != null) {
         activityToFinish.finish();
      }
   }

   @Override
   public final Object invoke() {
      this.invokeAction();
      return Unit.INSTANCE;
   }

   ErrorDialogAction(Activity activity, Intent pendingIntent) {
      super(0);
      this.$activity = activity;
      this.$pendingIntent = pendingIntent;
   }
}
