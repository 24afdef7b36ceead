/*
 * Retry action for the payment-detail stream. It calls PaymentFragment.sendPaymentRequest, which
 * subscribes the detail stream again with the same lazily created handler as the first
 * subscription.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DetailRetryCallback extends Lambda implements Function1 {
    final DetailStreamProvider owner;

    @Override
    public final Object invoke(Object it) {
        invoke((ReactiveStreamError) it);
        // Returns Unit to satisfy the Function1 contract.
        return Unit.INSTANCE;
    }

    public final void invoke(ReactiveStreamError reactiveStreamError) {
        Intrinsics.checkParameterIsNotNull(reactiveStreamError, "it");
        PaymentFragment.sendPaymentRequest(this.owner.paymentFragment);
    }

    DetailRetryCallback(DetailStreamProvider provider) {
        super(1);
        this.owner = provider;
    }
}
