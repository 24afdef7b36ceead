/*
 * Maps an error's return code to a message string. 20001 keeps the default resource, 20003 uses
 * its own resource, and any other code keeps the default only when mobile confirmation is
 * required, using a third resource otherwise.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

final class ErrorMessageProvider extends Lambda<String> implements Function1<ReactiveStreamError, String> {
   public static final ErrorMessageProvider INSTANCE = new ErrorMessageProvider();

   @Override
   public final String invoke(ReactiveStreamError error) {
      Intrinsics.checkNotNullParameter(error, "it");
      int returnCode = error.getReturnCode();
      int messageRes = 2131821981;
      if (returnCode != 20001) {
         if (returnCode != 20003) {
            new SecurityRepository();
            // For codes other than 20001 and 20003, a new SecurityRepository is queried on each
            // call, so the message follows the confirmation state at that moment.
            if (!new SecurityRepository().isMobileConfirmationRequired()) {
               messageRes = 2131821978;
            }
         } else {
            messageRes = 2131823801;
         }
      }

      String message = App.application.getString(messageRes);
      Intrinsics.checkNotNullExpressionValue(message, "EIApplication.getApplication().getString(res)");
      return message;
   }

   ErrorMessageProvider() {
      super(1);
   }
}
