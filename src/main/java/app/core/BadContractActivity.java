/*
 * Confirmation screen that redirects to the unsigned-contract error screen on creation when the
 * session profile reports the contract as not signed, and that turns the back action into a
 * disconnect dialog while a reinforced login is in progress. Both checks read the profile from
 * SessionManager at the moment they run, so the dialog's action sees any signing done after the
 * screen opened.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@ScreenConfig(titleRes = 2131823673)
public final class BadContractActivity extends ReConfirmActivity {
   public static final Companion companion = new Companion((byte)0);

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      UserProfile profile = SessionManager.getSessionInfo();
      // Only an explicit FALSE triggers the redirect: a missing profile or a null flag gives null,
      // which areEqual does not treat as equal to FALSE, so the screen stays.
      if (Intrinsics.areEqual(profile != null ? profile.isBadContractSigned() : null, Boolean.FALSE)) {
         startActivity(ScreenActivity.Companion.createIntent(this, ScreenArgs.NOT_SIGNED_BAD_CONTRACT));
      }
   }

   @Override
   public final void onBackPressed() {
      // During reinforced login, back opens a dialog instead of leaving. Its action rechecks the
      // contract: if it is still unsigned it opens the NOT_SIGNED_BAD_CONTRACT error screen,
      // otherwise it opens the home screen.
      if (FeatureGate.isInReinforcedLogin()) {
         final class ContractCheckAction extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
               this.invoke_2();
               return Unit.INSTANCE;
            }

            public final void invoke_2() {
               UserProfile profile = SessionManager.getSessionInfo();
               if (Intrinsics.areEqual(profile != null ? profile.isBadContractSigned() : null, Boolean.FALSE)) {
                  Context context = BadContractActivity.this;
                  context.startActivity(ScreenActivity.Companion.createIntent((Context)BadContractActivity.this, ScreenArgs.NOT_SIGNED_BAD_CONTRACT));
                  return;
               }

               AppSettings.launchHome();
            }

            ContractCheckAction() {
               super(0);
            }
         }

         // The dialog receives the check as a Function0 and runs it later; the early return keeps
         // the default back handling from running in this state.
         DialogHelper.show(this, DialogHelper.createDisconnectDialog((Function0)new ContractCheckAction()));
         return;
      }

      super.onBackPressed();
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(byte marker) {
         this();
      }
   }
}
