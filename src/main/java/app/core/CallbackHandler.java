/*
 * A one-argument function bound to a TransactionCheckFragment. When handed a non-null
 * ReactiveStreamError, it clears the fragment's PIN field by setting its value to null and returns
 * Unit. When the fragment has no PIN field, it does nothing.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CallbackHandler extends Lambda implements Function1 {
    final TransactionCheckFragment fragment;

    CallbackHandler(TransactionCheckFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object it) {
        invoke((ReactiveStreamError) it);
        return Unit.INSTANCE;
    }

    public final void invoke(ReactiveStreamError it) {
        Intrinsics.checkNotNullParameter(it, "it");
        FormField pinField = TransactionCheckFragment.getPinField(this.fragment);
        if (pinField != null) {
            pinField.setValeur(null);
        }
    }
}
