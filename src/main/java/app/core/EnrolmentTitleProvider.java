/*
 * Function that returns the enrolment list title from a string resource; it checks the activity it
 * is given for null and does not otherwise use it.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

final class EnrolmentTitleProvider extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
   /**
    * One shared instance, which holds no state.
    */
   public static final EnrolmentTitleProvider INSTANCE = new EnrolmentTitleProvider();

   @Override
   public final String invoke(SingleFragmentActivity6 activity) {
      Intrinsics.checkNotNullParameter(activity, "it");
      String title = App.application.getString(2131822892);
      Intrinsics.checkNotNullExpressionValue(title, "EIApplication.getApplication().getString(res)");
      return title;
   }

   EnrolmentTitleProvider() {
      super(1);
   }
}
