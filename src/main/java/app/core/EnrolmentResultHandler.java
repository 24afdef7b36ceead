/*
 * Error callback for EnrolmentSubmitFragment that picks the next screen from the error's return
 * code and then finishes the host activity if one is attached. Code 20003 opens an onboarding
 * screen that carries an intent for EnrolmentHostActivity. Other codes open
 * StartupOnboardingActivity when mobile confirmation is required or the code is 20001.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class EnrolmentResultHandler extends Lambda implements Function1 {
   final EnrolmentSubmitFragment hostFragment;

   EnrolmentResultHandler(EnrolmentSubmitFragment hostFragment) {
      super(1);
      this.hostFragment = hostFragment;
   }

   @Override
   public final Object invoke(Object error) {
      this.invoke((ReactiveStreamError)error);
      return Unit.INSTANCE;
   }

   public final void invoke(ReactiveStreamError error) {
      Intrinsics.checkNotNullParameter(error, "it");
      // Example: 20003 builds the onboarding intent; 20001 starts StartupOnboardingActivity; any
      // other code starts it only if mobile confirmation is required, and otherwise starts
      // nothing.
      if (error.getReturnCode() == 20003) {
         Fragment fragment = this.hostFragment;
         
         Context context = this.hostFragment.getContext();
         String title = App.application.getString(2131823801);
         Intrinsics.checkNotNullExpressionValue(title, "EIApplication.getApplication().getString(res)");
         String message = App.application.getString(2131823800);
         Intrinsics.checkNotNullExpressionValue(message, "EIApplication.getApplication().getString(res)");
         String primaryButtonText = App.application.getString(2131822049);
         Intrinsics.checkNotNullExpressionValue(primaryButtonText, "EIApplication.getApplication().getString(res)");
         String secondaryButtonText = App.application.getString(2131822028);
         Intrinsics.checkNotNullExpressionValue(secondaryButtonText, "EIApplication.getApplication().getString(res)");
         EnrolmentHostActivity.Companion hostCompanion = EnrolmentHostActivity.Companion;
         Context hostContext = this.hostFragment.getContext();
         Bundle arguments = this.hostFragment.getArguments();
         Intrinsics.checkNotNullParameter(hostContext, "context");
         SingleFragmentActivity6.Companion containerCompanion = SingleFragmentActivity6.Companion;
         if (arguments != null) {
            Intrinsics.checkNotNullParameter(arguments, "$this$withBooleanExtra");
            Intrinsics.checkNotNullParameter("extra_no_random_push", "key");
            // The flag is written into the fragment's own arguments bundle, so the host fragment
            // also carries extra_no_random_push afterwards.
            arguments.putBoolean("extra_no_random_push", true);
         } else {
            arguments = null;
         }

         Intrinsics.checkNotNullParameter(hostContext, "context");
         Intrinsics.checkNotNullParameter(EnrolmentHostActivity.class, "activityClass");
         // The intent for EnrolmentHostActivity is built first and handed, with the four texts, to
         // OnboardingActivity2.Factory; the fragment then starts the resulting onboarding intent.
         fragment.startActivity(OnboardingActivity2.Factory.createIntent(context, title, message, primaryButtonText, secondaryButtonText, SingleFragmentActivity6.Companion.createIntent(hostContext, EnrolmentHostActivity.class, null, null, arguments)));
      } else {
         if (new SecurityRepository().isMobileConfirmationRequired() || error.getReturnCode() == 20001) {
            this.hostFragment.startActivity(new Intent(this.hostFragment.getContext(), StartupOnboardingActivity.class));
         }
      }

      // This runs on every path, so the submitting screen closes whatever the return code was;
      // with no activity attached, nothing is finished.
      Activity activity = this.hostFragment.getActivity();
      if (activity != null) {
         activity.finish();
      }
   }
}
