/*
 * Handles failures of the card-payment confirmation stream. It hides the payment fragment's
 * loading indicator, then hands the error to ErrorDialogController, which was given the retry
 * callback.
 */
package app.core;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmErrorHandler extends ErrorDialogController {
    private ConfirmStreamProvider owner;

    ConfirmErrorHandler(ConfirmStreamProvider provider, Fragment fragment, Function1 retryCallback) {
        super(fragment, retryCallback);
        this.owner = provider;
    }

    @Override // app.core.ErrorDialogController
    public final void onFailure(ReactiveStreamError reactiveStreamError) {
        Intrinsics.checkParameterIsNotNull(reactiveStreamError, "error");
        // Dismissal runs before the base handling, so the loader is gone before the error is
        // shown.
        LoadingPresenter.dismissLoading(new LoadingPresenter(owner.paymentFragment));
        super.onFailure(reactiveStreamError);
    }
}
