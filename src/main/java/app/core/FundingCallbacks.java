/*
 * Builds the stream callback for a funding submission on its first use by the fragment's callbacks
 * lazy. Failures go to FundingRequestCallback, with FundingErrorHandler as its error action, and
 * results go to FundingResultCallback.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class FundingCallbacks extends Lambda<FundingResultCallback> implements Function0<FundingResultCallback> {
    final FundingTransferFragment fragment;

    @Override
    public final FundingResultCallback invoke() {
        // Both handlers share the same fragment, so they hide the same loading indicator and
        // resubmit from the same form.
        ResultHandler resultAdapter = new FundingRequestCallback(this, fragment, new FundingErrorHandler(this));
        return new FundingResultCallback(this, resultAdapter, new LoadingPresenter(fragment));
    }

    FundingCallbacks(FundingTransferFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
