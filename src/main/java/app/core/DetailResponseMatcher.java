/*
 * Decides whether a payment-detail stream success counts as empty, for the EmptyStateController
 * built in DetailStreamProvider. It returns true unless the response is a CountResponse whose
 * objects field holds an Amounts.
 */
package app.core;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DetailResponseMatcher extends Lambda implements Function2 {
    public static final DetailResponseMatcher INSTANCE = new DetailResponseMatcher();

    DetailResponseMatcher() {
        super(2);
    }

    @Override
    public final Object invoke(Object entry, Object result) {
        // Generic bridge; the casts expect the stream to pass an EntityId and a
        // ReactiveStreamSuccess.
        return invoke((EntityId) entry, (ReactiveStreamSuccess) result);
    }

    public final boolean invoke(EntityId entry, ReactiveStreamSuccess result) {
        Intrinsics.checkParameterIsNotNull(entry, "<anonymous parameter 0>");
        Intrinsics.checkParameterIsNotNull(result, "result");
        Object response = result.getResponse();
        Amounts detail = null;
        CountResponse countResponse = response instanceof CountResponse ? (CountResponse) response : null;
        if (countResponse != null) {
            Object objects = countResponse.objects;
            if (objects == null) {
                // A null objects field throws UninitializedPropertyAccessException instead of
                // counting as empty.
                Intrinsics.throwUninitializedPropertyAccessException("objects");
            }
            detail = (Amounts) objects;
        }
        // True means empty, so any response that is not a CountResponse gives true; a non-null
        // objects value of another type fails the cast above.
        return detail == null;
    }
}
