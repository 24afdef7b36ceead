/*
 * Click handler for the advisor card's first action. It records an analytics event through
 * AdvisorCard.showAdvisorMessage, then starts the default deep-link destination intent from the
 * clicked view's context; that intent is built from the card's root view context.
 */
package app.core;

import android.content.Context;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

final class AdvisorAppointmentListener implements View.OnClickListener {
   private View view;
   private AdvisorCard card;

   @Override
   public void onClick(View it) {
      AdvisorCard.showAdvisorMessage(2131821252);
      Intrinsics.checkExpressionValueIsNotNull(it, "it");
      Context clickedContext = it.getContext();
      Context viewContext = this.view.getContext();
      Intrinsics.checkExpressionValueIsNotNull(viewContext, "view.context");
      clickedContext.startActivity(DeepLinkDestination.Companion.createDefaultIntent(viewContext));
   }

   AdvisorAppointmentListener(AdvisorCard card, View view) {
      super();
      this.card = card;
      this.view = view;
   }
}
