/*
 * Lazily builds the handler for the payment-detail stream. It wires in an error dialog whose retry
 * sends the detail request again, a loading presenter, and an empty-state check based on
 * DetailResponseMatcher.
 */
package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DetailStreamProvider extends Lambda<DetailStreamHandler> implements Function0<DetailStreamHandler> {
    final PaymentFragment paymentFragment;

    @Override
    public final DetailStreamHandler invoke() {
        // Unlike the confirmation flow, the plain ErrorDialogController is used here, with no
        // extra loader dismissal.
        ResultHandler errorDialogController = (ResultHandler) new ErrorDialogController(this.paymentFragment, new DetailRetryCallback(this));
        LoadingHandler loadingPresenter = (LoadingHandler) new LoadingPresenter(this.paymentFragment);
        return new DetailStreamHandler(this, errorDialogController, loadingPresenter, (EmptyStateMatcher) new EmptyStateController(this.paymentFragment, DetailResponseMatcher.INSTANCE, null, null, null, 28));
    }

    DetailStreamProvider(PaymentFragment paymentFragment) {
        super(0);
        this.paymentFragment = paymentFragment;
    }
}
