package app.core;

import android.app.Activity;
import android.content.Intent;

/**
 * Ends an activity started for an enrolment result (see SpidEnrollActivity): the result code is
 * the one of the EnrollmentResult and the SPID response, when there is one, goes back as
 * SPID_RESPONSE_EXTRA.
 */
public final class SpidResultHelper {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public static void finishWithResponse(Activity activity, EnrollmentConfig.EnrollmentResult result, SpidResponse response) {
            Intent data = new Intent();
            if (response != null) {
                data.putExtra("SPID_RESPONSE_EXTRA", response);
            }
            activity.setResult(result.resultCode, data);
            activity.finish();
        }
    }
}
