/*
 * Maps an advisor-info result to a result carrying only the advisor's phone number, leaving every
 * other result kind as it came.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

/**
 * Maps an advisor info result to the advisor's phone number.
 */
public final class PhoneNumberMapper<T, R> implements Function<T, R> {
    public static final PhoneNumberMapper INSTANCE = new PhoneNumberMapper<>();

    @Override
    public final Object apply(Object input) {
        BaseResult result = (BaseResult) input;
        Intrinsics.checkNotNullParameter(result, "it");
        if (result instanceof ReactiveStreamSuccess) {
            Object response = ((ReactiveStreamSuccess) result).getResponse();
            // A success with any other payload, or none, is not rejected: it becomes a success
            // with a null number.
            WebCallbackResponse advisorResponse = response instanceof WebCallbackResponse ? (WebCallbackResponse) response : null;
            String phoneNumber = null;
            if (advisorResponse != null) {
                AdvisorInfo info = advisorResponse.objects;
                if (info != null) {
                    phoneNumber = info.getPhoneNumber();
                }
            }

            // The success is rebuilt around the number, so downstream sees a String or null
            // payload instead of the advisor response.
            result = new ReactiveStreamSuccess(phoneNumber, null);
        }

        // Loading and failure results are returned unchanged.
        return result;
    }

    PhoneNumberMapper() {
    }
}
