/*
 * Decides whether a confirmation-stream success counts as empty, for the EmptyStateController
 * built in ConfirmStreamProvider. It returns true unless the response is an ItemResponse whose
 * objects field holds a CardPayment.
 */
package app.core;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ConfirmResponseMatcher extends Lambda implements Function2 {
    public static final ConfirmResponseMatcher INSTANCE = new ConfirmResponseMatcher();

    ConfirmResponseMatcher() {
        super(2);
    }

    /**
     * Generic bridge; the casts expect the stream to pass an EntityId and a ReactiveStreamSuccess.
     */
    @Override
    public final Object invoke(Object entry, Object result) {
        return invoke((EntityId) entry, (ReactiveStreamSuccess) result);
    }

    public final boolean invoke(EntityId entry, ReactiveStreamSuccess result) {
        Intrinsics.checkParameterIsNotNull(entry, "<anonymous parameter 0>");
        Intrinsics.checkParameterIsNotNull(result, "result");
        Object response = result.getResponse();
        CardPayment payment = null;
        ItemResponse itemResponse = response instanceof ItemResponse ? (ItemResponse) response : null;
        if (itemResponse != null) {
            Object objects = itemResponse.objects;
            if (objects == null) {
                // A null objects field throws UninitializedPropertyAccessException instead of
                // counting as empty.
                Intrinsics.throwUninitializedPropertyAccessException("objects");
            }
            payment = (CardPayment) objects;
        }
        // True means empty, so any response that is not an ItemResponse gives true; a non-null
        // objects value of another type fails the cast above.
        return payment == null;
    }
}
