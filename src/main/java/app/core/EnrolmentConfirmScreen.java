/*
 * Secure activity for the enrolment process whose content is DeliverEnrolmentCodeFragment;
 * everything else is left to BaseSecureActivity.
 */
package app.core;

public final class EnrolmentConfirmScreen extends BaseSecureActivity {
   public static final Companion companion = new Companion((byte)0);

   public EnrolmentConfirmScreen() {
      super(SecurityProcess.ENROLMENT, DeliverEnrolmentCodeFragment.class, null, 0, 12);
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(byte marker) {
         this();
      }
   }
}
