/*
 * Lazily builds the handler for the card-payment stream. It wires in an error handler that hides
 * the loader and retries by resending the amount, a loading presenter, and an empty-state check
 * based on ConfirmResponseMatcher.
 */
package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ConfirmStreamProvider extends Lambda<ConfirmStreamHandler> implements Function0<ConfirmStreamHandler> {
    final PaymentFragment paymentFragment;

    @Override
    public final ConfirmStreamHandler invoke() {
        // Passing this provider lets both the error handler and the retry callback reach the
        // payment fragment.
        ResultHandler errorHandler = (ResultHandler) new ConfirmErrorHandler(this, this.paymentFragment, new ConfirmRetryCallback(this));
        LoadingHandler loadingHandler = (LoadingHandler) new LoadingPresenter(this.paymentFragment);
        return new ConfirmStreamHandler(this, errorHandler, loadingHandler, (EmptyStateMatcher) new EmptyStateController(this.paymentFragment, ConfirmResponseMatcher.INSTANCE, null, null, null, 28));
    }

    ConfirmStreamProvider(PaymentFragment paymentFragment) {
        super(0);
        this.paymentFragment = paymentFragment;
    }
}
