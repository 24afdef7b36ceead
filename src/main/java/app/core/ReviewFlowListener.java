/*
 * Handles the result of asking the Play review manager for review info. On success it launches the
 * review flow on the stored activity and chains a ReviewFlowCompleteListener, which later reports
 * back through onComplete. On failure it sends an error report, and any exception thrown along the
 * way is caught and reported the same way.
 */
package app.core;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class ReviewFlowListener<ResultT> implements OnCompleteListener<ReviewInfo> {
    private ReviewManager manager;
    private FragmentActivity activity;

    /**
     * Package-visible so that ReviewFlowCompleteListener can invoke it with the final Boolean.
     */
    final Function1 onComplete;

    @Override
    public final void onComplete(Task<ReviewInfo> reviewRequest) {
        try {
            Intrinsics.checkNotNullExpressionValue(reviewRequest, "reviewRequest");
            if (reviewRequest.isSuccessful()) {
                ReviewInfo reviewInfo = reviewRequest.getResult();
                Task launchTask = this.manager.launchReviewFlow((Activity) this.activity, reviewInfo);
                // Passing this listener and the request gives the next step both onComplete and
                // the request's success flag.
                launchTask.addOnCompleteListener((OnCompleteListener) (new ReviewFlowCompleteListener<>(this, reviewRequest)));
            } else {
                // When the request fails or something here throws, onComplete is not invoked; only
                // the error report is sent.
                Analytics.sendErrorReport("Review flow failed : completed=" + reviewRequest.isComplete(), ReportLevel.ERROR, (Throwable) reviewRequest.getException());
                reviewRequest.getException();
            }
        } catch (Exception e) {
            Analytics.sendErrorReport("An error has occurred in the review request completeListener", ReportLevel.ERROR, (Throwable) e);
        }

    }

    ReviewFlowListener(ReviewManager manager, FragmentActivity activity, Function1 onComplete) {
        this.manager = manager;
        this.activity = activity;
        this.onComplete = onComplete;
    }
}
