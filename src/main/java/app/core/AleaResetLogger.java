/*
 * Logs at info level that the value was cleared to -1, with the caller's reason in brackets, then
 * reports a fixed localized warning to analytics.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class AleaResetLogger extends PreferenceSection.NotificationFlags {
   public static final AleaResetLogger INSTANCE = new AleaResetLogger();

   private AleaResetLogger() {
   }

   public static void logReset(String reason) {
      Intrinsics.checkParameterIsNotNull(reason, "reason");
      String message = new StringBuilder().append("Secure Auth - Alea cleared (set to -1) because [").append(reason)
              .append(']').toString();
      Intrinsics.checkParameterIsNotNull(message, "reason");
      Intrinsics.checkParameterIsNotNull(message, "event");
      Logger.info(message);
      // The analytics report uses only this string resource, so the reason reaches the log but not
      // the report.
      String warning = App.application.getString(2131822406);
      Intrinsics.checkExpressionValueIsNotNull(warning, "EIApplication.getApplication().getString(res)");
      Intrinsics.checkParameterIsNotNull(warning, "event");
      Analytics.reportError(warning, ReportLevel.WARNING);
   }
}
