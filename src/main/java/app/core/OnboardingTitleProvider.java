/*
 * Title function for OnboardingActivity2: one shared stateless instance that ignores the activity
 * it is given and always yields an empty string.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class OnboardingTitleProvider extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
   public static final OnboardingTitleProvider INSTANCE = new OnboardingTitleProvider();

   @Override
   public final String invoke(SingleFragmentActivity6 it) {
      return "";
   }

   OnboardingTitleProvider() {
      super(1);
   }
}
