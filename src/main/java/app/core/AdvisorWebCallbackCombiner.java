/*
 * Combines an advisor-info result with a web-callback availability result for RxJava's
 * combineLatest. If either side is still loading, the combined value is a fresh LoadingResult.
 * Otherwise the advisor result passes through, and when both sides succeeded its response is first
 * marked in place with whether a web callback is offered. The combiner holds no state, so the
 * single shared INSTANCE can serve every stream.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.BiFunction;

/**
 * Flags the advisor info response with the web callback availability.
 */
final class AdvisorWebCallbackCombiner<T1, T2, R> implements BiFunction {
    public static final AdvisorWebCallbackCombiner INSTANCE = new AdvisorWebCallbackCombiner<>();

    @Override
    public final Object apply(Object advisorInput, Object webInput) {
        BaseResult advisorResult = (BaseResult) advisorInput;
        BaseResult webCallbackResult = (BaseResult) webInput;
        Intrinsics.checkNotNullParameter(advisorResult, "advisorResult");
        Intrinsics.checkNotNullParameter(webCallbackResult, "webCallbackResult");
        BaseResult result;
        // A loading state on either side masks the other, so the combined value stays loading
        // until both sides have settled.
        if (!(advisorResult instanceof LoadingResult) && !(webCallbackResult instanceof LoadingResult)) {
            if (advisorResult instanceof ReactiveStreamSuccess && webCallbackResult instanceof ReactiveStreamSuccess) {
                // The advisor success must carry a WebCallbackResponse or null; any other payload
                // makes this cast throw ClassCastException.
                WebCallbackResponse response = (WebCallbackResponse) ((ReactiveStreamSuccess) advisorResult).getResponse();
                if (response != null) {
                    Object webResponse = ((ReactiveStreamSuccess) webCallbackResult).getResponse();
                    WebCallbackAvailabilityResponse availabilityResponse = webResponse instanceof WebCallbackAvailabilityResponse
                            ? (WebCallbackAvailabilityResponse) webResponse : null;
                    // Example: an availability response whose objects has isAvailable true gives
                    // true; a null payload, another payload type, null objects or isAvailable
                    // false all leave false.
                    boolean hasWebCallback = false;
                    if (availabilityResponse != null) {
                        WebCallbackAvailability availability = availabilityResponse.objects;
                        if (availability != null && availability.isAvailable) {
                            hasWebCallback = true;
                        }
                    }

                    response.hasWebCallback = hasWebCallback;
                }
            }

            // Failures, other non-success results and a success with a null response are all
            // returned unchanged.
            result = advisorResult;
        } else {
            result = new LoadingResult();
        }

        return result;
    }
}
