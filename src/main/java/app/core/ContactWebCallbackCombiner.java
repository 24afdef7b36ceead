/*
 * Combines a contact phone-number result with a web-callback availability result for RxJava's
 * combineLatest. If either side is still loading, the combined value is a fresh LoadingResult.
 * Otherwise the phone-number result passes through, and when both sides succeeded its response is
 * first marked in place with whether a web callback is offered. The combiner holds no state, so
 * the shared INSTANCE can be reused.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.BiFunction;

/**
 * Flags the contact phone response with the web callback availability.
 */
public final class ContactWebCallbackCombiner<T1, T2, R> implements BiFunction {
    public static final ContactWebCallbackCombiner INSTANCE = new ContactWebCallbackCombiner<>();

    @Override
    public final Object apply(Object contactPhoneInput, Object webCallbackInput) {
        BaseResult contactPhoneResult = (BaseResult) contactPhoneInput;
        BaseResult webCallbackResult = (BaseResult) webCallbackInput;
        Intrinsics.checkNotNullParameter(contactPhoneResult, "contactPhoneResult");
        Intrinsics.checkNotNullParameter(webCallbackResult, "webCallbackResult");
        BaseResult result;
        // Loading on either side masks the other, so the combined value stays loading until both
        // have settled.
        if (!(contactPhoneResult instanceof LoadingResult) && !(webCallbackResult instanceof LoadingResult)) {
            if (contactPhoneResult instanceof ReactiveStreamSuccess && webCallbackResult instanceof ReactiveStreamSuccess) {
                // The phone-number success must carry a ContactPhoneNumberResponse or null; any
                // other payload makes this cast throw ClassCastException.
                ContactPhoneNumberResponse response = (ContactPhoneNumberResponse) ((ReactiveStreamSuccess) contactPhoneResult).getResponse();
                if (response != null) {
                    Object webResponse = ((ReactiveStreamSuccess) webCallbackResult).getResponse();
                    WebCallbackAvailabilityResponse availabilityResponse = webResponse instanceof WebCallbackAvailabilityResponse
                            ? (WebCallbackAvailabilityResponse) webResponse : null;
                    // Example: an availability response whose objects has isAvailable true gives
                    // true; a null payload, another type, null objects or isAvailable false leave
                    // false.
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

            // Failures, other non-success results and a success with a null response are returned
            // unchanged.
            result = contactPhoneResult;
        } else {
            result = new LoadingResult();
        }

        return result;
    }

    ContactWebCallbackCombiner() {
    }
}
