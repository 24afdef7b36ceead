package app.core;

/**
 * Error callback passed to FundingRequestCallback. Each call runs submitPayment again, which sends
 * a new request.
 */
final class FundingErrorHandler extends LambdaBase implements Function1 {
    final FundingCallbacks callbacks;

    @Override
    public final Object invoke(Object error) {
        invoke((StreamError) error);
        return UnitSingleton.INSTANCE;
    }

    // Submits the payment again.
    public final void invoke(StreamError error) {
        FundingTransferFragment.submitFromCallback(callbacks.fragment);
    }

    FundingErrorHandler(FundingCallbacks callbacks) {
        super(1);
        this.callbacks = callbacks;
    }
}
