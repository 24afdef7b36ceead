/*
 * Analytics helpers grouped in a static Tracker holder. getProductCode derives the code that the
 * other two methods need. sendScreenView and sendEvent each fill a "productCode" template argument
 * with that code, then pass the result to Analytics together with resource strings, including a
 * flavor-specific analytics key.
 */
package app.core;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsHelper {
   public static final AnalyticsHelper.Tracker instance = new AnalyticsHelper.Tracker((byte) 0);

   public static final class Tracker {
      private Tracker() {
      }

      /**
       * Prefers productCode; if it is null, it falls back to String.valueOf of the product type. A
       * null account, or both values null, gives null.
       */
      public static String getProductCode(LoanProduct account) {
         String productCode = null;
         if (account != null) {
            if (account.productCode != null) {
               productCode = account.productCode;
            } else if (account.getProductType() != null) {
               productCode = String.valueOf(account.getProductType());
            }
         }

         return productCode;
      }

      public static void sendScreenView(String rawScreenName, String productCode) {
         Intrinsics.checkNotNullParameter(rawScreenName, "rawScreenName");
         Intrinsics.checkNotNullParameter(productCode, "productCode");
         // The raw screen name is used as a template, so its productCode argument is replaced by
         // the code before sending.
         String screenName = new TextTemplate((CharSequence) rawScreenName).arg("productCode", (CharSequence) productCode).format().toString();
         String analyticsKey = App.application.getString(R.string.key_flavor_specific_analytics);
         Intrinsics.checkNotNullExpressionValue(analyticsKey, "EIApplication.getApplication().getString(res)");
         Analytics.buildScreenEvent(screenName, productCode, analyticsKey);
      }

      public static void sendEvent(String productCode, String label) {
         Intrinsics.checkNotNullParameter(productCode, "productCode");
         Intrinsics.checkNotNullParameter(label, "label");
         String actionTemplate = App.application.getString(2131821425);
         Intrinsics.checkNotNullExpressionValue(actionTemplate, "EIApplication.getApplication().getString(res)");
         // The event action comes from a resource template filled the same way; the caller's label
         // goes through unchanged.
         String eventAction = new TextTemplate((CharSequence) actionTemplate).arg("productCode", (CharSequence) productCode).format().toString();
         String eventCategory = App.application.getString(R.string.key_event_category_participants);
         Intrinsics.checkNotNullExpressionValue(eventCategory, "EIApplication.getApplication().getString(res)");
         String eventName = App.application.getString(2131821133);
         Intrinsics.checkNotNullExpressionValue(eventName, "EIApplication.getApplication().getString(res)");
         String analyticsKey = App.application.getString(R.string.key_flavor_specific_analytics);
         Intrinsics.checkNotNullExpressionValue(analyticsKey, "EIApplication.getApplication().getString(res)");
         // Argument order: category, name, label, action, analytics key, product code.
         Analytics.trackEvent(eventCategory, eventName, label, eventAction, analyticsKey, productCode);
      }

      public Tracker(byte marker) {
         this();
      }
   }
}
