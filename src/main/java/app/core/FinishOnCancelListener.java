/*
 * Finishes the activity given to the constructor whenever the attached dialog is cancelled; the
 * dialog argument is ignored.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnCancelListener
  implements DialogInterface.OnCancelListener
{
  private Activity activity;
  
  @Override
  public final void onCancel(DialogInterface dialog)
  {
    this.activity.finish();
  }
  
  FinishOnCancelListener(Activity activity)
  {
    this.activity = activity;
  }
}
