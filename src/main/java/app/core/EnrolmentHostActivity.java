/*
 * Enrolment activity that only configures BaseSecureActivity for the enrolment security process,
 * with EnrolmentSubmitFragment as its content; all behaviour comes from the base class.
 */
package app.core;

@Validatable
public final class EnrolmentHostActivity extends BaseSecureActivity {
    public static final Companion Companion = new Companion((byte) 0);

    public EnrolmentHostActivity() {
        super(SecurityProcess.ENROLMENT, EnrolmentSubmitFragment.class, null, 0, 12);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
