/*
 * Starts the in-app review prompt: it creates a review manager for the activity, requests review
 * info and hands the result to ReviewFlowListener, which launches the flow and reports through
 * onComplete. The call returns at once, and all later work runs in task listeners.
 */
package app.core;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ReviewRequester {
    public static final ReviewRequester INSTANCE = new ReviewRequester();

    /**
     * onComplete may never be called: it is skipped when fetching review info fails or an
     * exception is caught along the way.
     */
    public static void requestReview(FragmentActivity activity, Function1<? super Boolean, Unit> onComplete) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(onComplete, "onComplete");
        ReviewManager reviewManager = ReviewManagerFactory.create((Context) activity);
        Task reviewFlowTask = reviewManager.requestReviewFlow();
        // The same manager and activity go to the listener because the flow must be launched with
        // the manager that fetched the info.
        reviewFlowTask.addOnCompleteListener((OnCompleteListener) (new ReviewFlowListener<>(reviewManager, activity, onComplete)));
    }

    /**
     * Private, so INSTANCE is the only instance; the static method needs none.
     */
    private ReviewRequester() {
    }
}
