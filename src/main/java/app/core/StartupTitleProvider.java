package app.core;

/**
 * Always yields an empty title, whatever launcher is passed.
 */
final class StartupTitleProvider extends Lambda<String> implements Function1<ActivityLauncher, String> {
   public static final StartupTitleProvider INSTANCE = new StartupTitleProvider();

   @Override
   public final String invoke(ActivityLauncher it) {
      return "";
   }

   StartupTitleProvider() {
      super(1);
   }
}
