/*
 * Click handler for the advisor card's second action outside the IRCC gate. It takes one contact
 * route by priority: secured messaging when that feature is enabled, else an email to the branch
 * address, else a call to the phone number. It does nothing when none of these applies.
 */
package app.core;

import android.content.Context;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

final class AdvisorContactListener implements View.OnClickListener {
   private View view;
   private AdvisorCard card;

   @Override
   public void onClick(View it) {
      if (FeatureGate.isFeatureEnabled(BankFeature.SECURED_MESSAGING)) {
         AdvisorCard card = this.card;
         Context context = this.view.getContext();
         Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
         AdvisorCard.openSecuredMessaging(card, context);
      } else if (AdvisorCard.getAdvisor(this.card).getBranchEmail() != null) {
         Contacts.INSTANCE.sendEmail(this.card.context, AdvisorCard.getAdvisor(this.card).getBranchEmail(), null, null);
      } else if (AdvisorCard.getAdvisor(this.card).getPhoneNumber() != null) {
         Contacts.INSTANCE.call(this.card.context, AdvisorCard.getAdvisor(this.card).getPhoneNumber());
      }

   }

   AdvisorContactListener(AdvisorCard card, View view) {
      super();
      this.card = card;
      this.view = view;
   }
}
