/*
 * Wraps one shared GoogleApiAvailability instance. Callers first read an availability code for the
 * device, then turn that code into a message, a resolution intent or an error dialog.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.internal.zac;
import kotlin.jvm.internal.Intrinsics;

public final class PlayServicesAvailability
  implements PlayServicesHelper
{
  private final GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
  
  @Override
  public final int getAvailabilityCode(Context context)
  {
    Intrinsics.checkParameterIsNotNull(context, "context");
    // The returned status code is the input for the error methods below; ConnectionResult.SUCCESS,
    // which is 0, means services are usable.
    return this.availability.isGooglePlayServicesAvailable(context);
  }
  
  @Override
  public final Intent getErrorResolutionIntent(Activity activity, int errorCode)
  {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    return this.availability.getErrorResolutionIntent((Context)activity, errorCode, null);
  }
  
  @Override
  public final String getErrorMessage(int errorCode)
  {
    // getErrorString returns the name of the status constant for the code, such as
    // SERVICE_MISSING, not text meant for users.
    String message = this.availability.getErrorString(errorCode);
    Intrinsics.checkExpressionValueIsNotNull(message, "googleApiAvailability.ge\u2026rString(availabilityCode)");
    return message;
  }
  
  @Override
  public final void showErrorDialog(Activity activity, int errorCode)
  {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    // Cancelling the dialog finishes the activity through FinishOnCancelListener, so a user who
    // dismisses it leaves that screen.
    this.availability.getErrorDialog(activity, errorCode, -99999, (DialogInterface.OnCancelListener)new FinishOnCancelListener(activity)).show();
  }
  
  @Override
  public final String getErrorString(Context context, int availabilityCode)
  {
    Intrinsics.checkParameterIsNotNull(context, "context");
    String message = zac.zac(context, availabilityCode);
    Intrinsics.checkExpressionValueIsNotNull(message, "ConnectionErrorMessages.\u2026ontext, availabilityCode)");
    return message;
  }
  
  @Override
  public final boolean isUserResolvable(int availabilityCode)
  {
    return availabilityCode == 0;
  }
}
