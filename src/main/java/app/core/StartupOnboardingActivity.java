/*
 * Enrolment activity hosting EnrolmentCheckFragment under an empty title and the onboarding
 * layout. It plays the exit animation only when mobile confirmation is not required. In
 * reinforced-login mode, onCreate passes the session's unique id, or null without a session, to
 * hasMigratedToMobileConfirmation.
 */
package app.core;

import android.os.Bundle;
import kotlin.jvm.functions.Function1;

public final class StartupOnboardingActivity extends BaseSecureActivity {
   public static final StartupOnboardingActivity.Factory Factory = new StartupOnboardingActivity.Factory((byte) 0);

   @Override
   public final boolean shouldAnimateExit() {
      new SecurityRepository();
      return !new SecurityRepository().isMobileConfirmationRequired();
   }

   public StartupOnboardingActivity() {
      super(SecurityProcess.ENROLMENT, EnrolmentCheckFragment.class, (Function1) StartupTitleProvider.INSTANCE, com.creatis_prod.bad.R.layout.re_activity_layout_onboarding);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      // The migration check runs after the base setup and on every creation, including recreation
      // with saved state.
      super.onCreate(savedInstanceState);
      if (FeatureGate.isInReinforcedLogin()) {
         UserProfile profile = SessionManager.getSessionInfo();
         SecurityRepository.Companion.hasMigratedToMobileConfirmation(profile != null ? profile.getUniqueId() : null);
      }
   }

   public static final class Factory {
      private Factory() {
      }

      public Factory(byte b) {
         this();
      }
   }
}
