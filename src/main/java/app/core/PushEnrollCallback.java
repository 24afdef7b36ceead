/*
 * Finishes the push-enrolment screen once the registration stream delivers a result. It reports
 * ENROLLED when the request asked to keep push active and NOT_ENROLLED otherwise, plus any
 * SpidResponse the result carries.
 */
package app.core;

import android.app.Activity;

public final class PushEnrollCallback extends StreamHandler {
    private PushEnrollFragment fragment;
    private boolean enrolled;

    @Override
    public final void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
        Activity activity = (Activity) this.fragment.getActivity();
        // The status follows the enrolled flag given at construction, not the content of the
        // response.
        EnrollmentConfig.EnrollmentResult response = this.enrolled ? EnrollmentConfig.EnrollmentResult.ENROLLED : EnrollmentConfig.EnrollmentResult.NOT_ENROLLED;
        Object resultResponse = result.getResponse();
        SpidResponse spidResponse = resultResponse instanceof SpidResponse ? (SpidResponse) resultResponse : null;
        if (activity != null) {
            SpidResultHelper.Companion.finishWithResponse(activity, response, spidResponse);
        }
    }

    PushEnrollCallback(ResultHandler fragmentHandler, LoadingHandler loadingHandler, PushEnrollFragment fragment, boolean enrolled) {
        super(fragmentHandler, loadingHandler);
        this.fragment = fragment;
        this.enrolled = enrolled;
    }
}
