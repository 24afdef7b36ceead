/*
 * Error action given to FundingRequestCallback: when invoked with a stream error, it ignores the
 * error and calls the fragment's submitPayment again through submitFromCallback.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

final class FundingErrorHandler extends Lambda implements Function1 {
    final FundingCallbacks callbacks;

    @Override
    public final Object invoke(Object error) {
        // The untyped entry point casts its argument and returns Unit, so an argument that is not
        // a ReactiveStreamError throws ClassCastException.
        invoke((ReactiveStreamError) error);
        return Unit.INSTANCE;
    }

    // Submits the payment again.
    public final void invoke(ReactiveStreamError error) {
        FundingTransferFragment.submitFromCallback(callbacks.fragment);
    }

    FundingErrorHandler(FundingCallbacks callbacks) {
        super(1);
        this.callbacks = callbacks;
    }
}
