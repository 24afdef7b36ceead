/*
 * Supplies the Play Services check with its concrete pieces: a fresh PlayServicesAvailability
 * helper on each call, a warning report built from a localized template with the error message
 * filled in, and a one-button message dialog whose button runs ErrorDialogAction. The activity
 * list passed to the constructor goes straight to the superclass.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class ErrorDialogHandler extends PlayServicesCheckCallbacks {
   @Override
   public final PlayServicesHelper getPlayServicesHelper() {
      return new PlayServicesAvailability();
   }

   @Override
   public final void showError(String errorMessage) {
      Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
      CharSequence template = App.application.getText(2131822388);
      // The error message fills the template's reason placeholder; the result is only reported to
      // analytics, not shown to the user here.
      CharSequence message = new TextTemplate(template).put("reason", errorMessage).build();
      String report = message.toString();
      Analytics.reportError(report, ReportLevel.WARNING);
   }

   @Override
   public final DialogFragment createErrorDialog(Activity activity, String errorMessage, Intent pendingIntent) {
      Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
      String buttonText = App.application.getString(2131823954);
      Intrinsics.checkExpressionValueIsNotNull(buttonText, "EIApplication.getApplication().getString(res)");
      return (DialogFragment) DialogHelper.createMessageDialog(null, errorMessage, buttonText, (Function0) new ErrorDialogAction(activity, pendingIntent));
   }

   public ErrorDialogHandler(ArrayList<Class<Activity>> excludedActivities) {
      super(excludedActivities);
   }
}
