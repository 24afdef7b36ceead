package app.core;

import android.content.Context;
import android.os.Bundle;

@ScreenTitle(
   titleRes = 2131823673
)
public final class BadContractActivity extends ReConfirmActivity {
   public static final Companion companion = new Companion((byte)0);

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      UserProfile profile = SessionManager.getSessionInfo();
      // Navigates only when the contract is explicitly unsigned. A missing profile or a null flag
      // leaves the screen as is.
      if (Intrinsics.areEqual(profile != null ? profile.isBadContractSigned() : null, Boolean.FALSE)) {
         FragmentNavigator.navigate(this);
      }
   }

   @Override
   public final void onBackPressed() {
      // During reinforced login, back opens a dialog instead of leaving. Its action rechecks the
      // contract: if it is still unsigned it opens the NOT_SIGNED_BAD_CONTRACT error screen,
      // otherwise it updates the app settings.
      if (FeatureGate.isInReinforcedLogin()) {
         DialogHelper.DialogBuilder dialogBuilder = DialogHelper.companion;
         final class ContractCheckAction extends LambdaBase implements Function0 {
            @Override
            public final Object invoke() {
               this.invoke_2();
               return Unit.INSTANCE;
            }

            public final void invoke_2() {
               UserProfile profile = SessionManager.getSessionInfo();
               if (Intrinsics.areEqual(profile != null ? profile.isBadContractSigned() : null, Boolean.FALSE)) {
                  Context context = BadContractActivity.this;
                  ScreenActivity.Companion screenCompanion = ScreenActivity.companion;
                  context.startActivity(ScreenActivity.Companion.createIntent((Context)BadContractActivity.this, ErrorCode.NOT_SIGNED_BAD_CONTRACT));
                  return;
               }

               AppSettings.AppSettingsCompanion.update(AppSettings.settings, false, true, 1);
            }

            ContractCheckAction() {
               super(0);
            }
         }

         FragmentNavigator.showDialog(this, (BaseDialogFragment)DialogHelper.DialogBuilder.build((Function0)new ContractCheckAction()));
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
