/*
 * Enrolment screen hosting OtpDeliveryFragment that acts differently when started for a result.
 * With a calling activity it finishes at once instead of asking to confirm the exit, and it skips
 * the parent's exit animation.
 */
package app.core;

public final class CallingAwareEnrolmentActivity extends BaseSecureActivity {
    public static final Companion Companion = new Companion((byte) 0);

    @Override
    public final void showExitConfirmation() {
        // getCallingActivity is non-null only when this screen was started with
        // startActivityForResult, so that caller gets control back immediately.
        if (getCallingActivity() != null) {
            finish();
        } else {
            super.showExitConfirmation();
        }
    }

    @Override
    public final void applyExitAnimation() {
        if (getCallingActivity() == null) {
            super.applyExitAnimation();
        }
    }

    public CallingAwareEnrolmentActivity() {
        super(SecurityProcess.ENROLMENT, OtpDeliveryFragment.class, null, 0, 12);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
