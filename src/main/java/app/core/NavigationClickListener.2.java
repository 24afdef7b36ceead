package app.core;

import android.app.Activity;
import android.view.View;

final class NavigationClickListener implements View.OnClickListener {
   private Activity activity;

   /**
    * Assumes an ExitConfirmActivity; any other activity throws ClassCastException here.
    */
   @Override
   public final void onClick(View view) {
      ((ExitConfirmActivity) this.activity).confirmExit();
   }

   NavigationClickListener(Activity activity) {
      this.activity = activity;
   }
}
