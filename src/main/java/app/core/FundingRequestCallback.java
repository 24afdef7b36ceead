/*
 * Failure handler for funding submissions: it hides the fragment's loading indicator, then lets
 * the ErrorDialogController base handle the error with the onError action it was given.
 */
package app.core;

import androidx.fragment.app.Fragment;
import kotlin.jvm.functions.Function1;

public final class FundingRequestCallback extends ErrorDialogController {
    private FundingCallbacks callbacks;

    FundingRequestCallback(FundingCallbacks callbacks, Fragment fragment, Function1 onError) {
        super(fragment, onError);
        this.callbacks = callbacks;
    }

    @Override
    public final void onFailure(ReactiveStreamError error) {
        // A fresh LoadingPresenter on the same fragment does the dismissal, and it runs before the
        // base handles the error.
        LoadingPresenter.dismissLoading(new LoadingPresenter(callbacks.fragment));
        super.onFailure(error);
    }
}
