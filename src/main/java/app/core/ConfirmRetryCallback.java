/*
 * Retry action for the confirmation stream. It asks the payment fragment to resend the current
 * amount, which subscribes the card-payment stream again only when an amount and currency are
 * available.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ConfirmRetryCallback extends Lambda implements Function1 {
    final ConfirmStreamProvider owner;

    @Override
    public final Object invoke(Object it) {
        invoke((ReactiveStreamError) it);
        // Returns Unit to satisfy the Function1 contract.
        return Unit.INSTANCE;
    }

    public final void invoke(ReactiveStreamError reactiveStreamError) {
        Intrinsics.checkParameterIsNotNull(reactiveStreamError, "it");
        PaymentFragment.refreshAmount(owner.paymentFragment);
    }

    ConfirmRetryCallback(ConfirmStreamProvider provider) {
        super(1);
        this.owner = provider;
    }
}
