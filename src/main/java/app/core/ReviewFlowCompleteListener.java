/*
 * Last step of the in-app review flow: when the launched review flow finishes, it calls the owning
 * ReviewFlowListener's onComplete callback with a Boolean.
 */
package app.core;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class ReviewFlowCompleteListener<ResultT> implements OnCompleteListener<Void> {
    private ReviewFlowListener listener;
    private Task reviewRequest;

    @Override
    public final void onComplete(Task<Void> it) {
        // The flag is read from the stored request task that fetched the review info; the launch
        // task passed in is not consulted.
        this.listener.onComplete.invoke(reviewRequest.isSuccessful());
    }

    ReviewFlowCompleteListener(ReviewFlowListener listener, Task reviewRequest) {
        this.listener = listener;
        this.reviewRequest = reviewRequest;
    }
}
