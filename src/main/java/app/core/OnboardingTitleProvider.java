package app.core;

/**
 * Always yields an empty title, whatever launcher is passed.
 */
final class OnboardingTitleProvider extends Lambda<String> implements Function1<ActivityLauncher, String> {
   public static final OnboardingTitleProvider INSTANCE = new OnboardingTitleProvider();

   @Override
   public final String invoke(ActivityLauncher it) {
      return "";
   }

   OnboardingTitleProvider() {
      super(1);
   }
}
