/*
 * An opt-in screen that sends the user on or closes. The main button launches the redirect intent
 * stored in the fragment arguments and then finishes the host activity. The secondary button only
 * finishes it. The cancel button is hidden when SecurityRepository reports that mobile
 * confirmation is required.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public final class RedirectOptInFragment extends OptInFragment {
   @Override
   public final View createView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
      View view = super.createView(inflater, group, savedInstanceState);
      Button button = (Button) view.findViewById(com.creatis_prod.bad.R.id.cancel);
      if (button != null) {
         new SecurityRepository();
         boolean visible = !new SecurityRepository().isMobileConfirmationRequired();
         button.setVisibility(visible ? View.VISIBLE : View.GONE);
      }

      return view;
   }

   @Override
   public final void openButton1Intent() {
      Bundle arguments = this.getArguments();
      Parcelable parcelable = arguments != null ? arguments.getParcelable("EXTRA_REDIRECT_INTENT") : null;
      // A missing entry, or one that is not an Intent, is replaced by an empty Intent before it is
      // started.
      Intent intent = parcelable instanceof Intent ? (Intent) parcelable : null;
      this.startActivity(intent == null ? new Intent() : intent);
      Activity activity = this.getActivity();
      if (activity != null) {
         activity.finish();
      }
   }

   @Override
   public final void openButton2Intent() {
      Activity activity = this.getActivity();
      if (activity != null) {
         activity.finish();
      }
   }
}
