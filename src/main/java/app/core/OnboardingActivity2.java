/*
 * Hosts RedirectOptInFragment inside the ENROLMENT security process, using the onboarding layout
 * and an empty title. The static Factory builds the launch intent. It packs the opt-in texts,
 * button labels, an icon and a redirect intent into one argument bundle. SingleFragmentActivity6
 * then wraps that bundle into an intent aimed at this activity, and the fragment reads the bundle
 * back when it runs.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import kotlin.jvm.functions.Function1;

/**
 * Enrolment activity showing RedirectOptInFragment under an always-empty title.
 */
public final class OnboardingActivity2 extends BaseSecureActivity {
   public static final OnboardingActivity2.Factory Factory = new OnboardingActivity2.Factory((byte) 0);

   public OnboardingActivity2() {
      super(SecurityProcess.ENROLMENT, RedirectOptInFragment.class, (Function1) OnboardingTitleProvider.INSTANCE, com.creatis_prod.bad.R.layout.re_activity_layout_onboarding);
   }

   @Override
   public final boolean shouldAnimateExit() {
      // The exit animation is on unconditionally here, whereas StartupOnboardingActivity turns it
      // off when mobile confirmation is required.
      return true;
   }

   public static final class Factory {
      private Factory() {
      }

      /**
       * Delegates to the private constructor; the static Factory field is built through this
       * constructor.
       */
      public Factory(byte b) {
         this();
      }

      /**
       * The redirect intent is stored under "EXTRA_REDIRECT_INTENT", the key RedirectOptInFragment
       * reads when its main button is pressed.
       */
      public static Intent createIntent(Context context, String title, String text, String mainButtonText, String secondaryButtonText, Intent redirectIntent) {
         // Only the title, text, button labels and the no-notifications drawable come from the
         // caller; the remaining nulls, zero, false and 932 are passed to OptInArgs.create
         // unchanged.
         Bundle bundle = OptInFragment.OptInArgs.create(title, text, null, mainButtonText, secondaryButtonText, 0, com.creatis_prod.bad.R.drawable.re_ic_no_notifications, null, false, 932);
         bundle.putParcelable("EXTRA_REDIRECT_INTENT", redirectIntent);
         return SingleFragmentActivity6.Companion.createIntent(context, OnboardingActivity2.class, null, null, bundle);
      }
   }
}
