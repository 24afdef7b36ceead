/*
 * Click handlers for toolbar buttons. NavigationClickListener pops the support fragment back
 * stack, or finishes the activity when nothing was popped. ConfirmExit forwards to confirmExit.
 * Each one casts its stored activity, which must be an AppCompatActivity or an ExitConfirmActivity
 * respectively.
 */
package app.core;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

final class NavigationClickListener implements View.OnClickListener {
    private Activity activity;

    @Override
    public final void onClick(View view) {
        FragmentManager fm = ((AppCompatActivity)this.activity).getSupportFragmentManager();
        boolean popped = false;

        if (fm != null) {
            // popBackStackImmediate returns false when the back stack is empty; only that case
            // finishes the activity.
            popped = fm.popBackStackImmediate();
        }

        if (!popped) {
            this.activity.finish();
        }
    }

    NavigationClickListener(Activity activity) {
        this.activity = activity;
    }

public static final class ConfirmExit implements View.OnClickListener {
   private Activity activity;

   @Override
   public final void onClick(View view) {
      ((ExitConfirmActivity) this.activity).confirmExit();
   }

   ConfirmExit(Activity activity) {
      this.activity = activity;
   }
}
}
