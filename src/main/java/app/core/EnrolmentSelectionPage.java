package app.core;

/**
 * Secure activity for the enrolment process whose content is FullScreenLoadingFragment; everything
 * else is left to BaseSecureActivity.
 */
public final class EnrolmentSelectionPage extends BaseSecureActivity {
   public static final Companion companion = new Companion((byte)0);

   public EnrolmentSelectionPage() {
      super(SecurityProcess.ENROLMENT, FullScreenLoadingFragment.class, null, 0, 12);
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(byte marker) {
         this();
      }
   }
}
