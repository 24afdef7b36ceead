/*
 * Zips each upstream error with its attempt number. Past the backoff's maxRetries, it rethrows the
 * original error, which ends retryWhen with that error. Otherwise it records the attempt on the
 * Backoff and passes the number on to DelayMapper.
 */
package app.core;

import io.reactivex.functions.BiFunction;
import kotlin.jvm.internal.Intrinsics;

public final class RetryCondition<T1, T2, R> implements BiFunction<Throwable, Integer, Integer> {
    public final Integer apply(Throwable error, Integer retryAttempt) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        if (retryAttempt.intValue() > Backoff.getMaxRetries(owner)) {
            // sneakyThrow always throws, so the outer throw is never reached; it only marks the
            // statement as ending the method.
            throw RetryCondition.<RuntimeException>sneakyThrow(error);
        }
        owner.attempt = retryAttempt.intValue();
        return retryAttempt;
    }

    RetryCondition(Backoff attemptCounter) {
        super();
        owner = attemptCounter;
    }

    private Backoff owner;

    // Rethrows the error unchanged, even if it is a checked one
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast is erased at runtime, so checked exceptions pass through without being wrapped.
        throw (E) thrown;
    }
}
