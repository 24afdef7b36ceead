/*
 * Serves as a retryWhen handler. Each upstream error is paired with an attempt number from 1 to
 * maxRetries + 1. RetryCondition rethrows the error once that number passes maxRetries; otherwise
 * DelayMapper waits delayFor(attempt) in timeUnit before resubscribing. Subclasses supply only the
 * delay curve.
 */
package app.core;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public abstract class Backoff implements Function<Observable, Observable> {

    /**
     * Attempt number stored by RetryCondition and read by HandlerInvoker; a Backoff shared by
     * several streams shares this count.
     */
    int attempt;
    final TimeUnit timeUnit;

    private final int maxRetries;

    private Backoff(int maxRetries, TimeUnit timeUnit) {
        super();
        Intrinsics.checkParameterIsNotNull(timeUnit, "timeUnit");
        this.maxRetries = maxRetries;
        this.timeUnit = timeUnit;
        this.attempt = 1;
    }

    public static final int getMaxRetries(Backoff backoff) {
        return backoff.maxRetries;
    }

    public abstract long delayFor(int attempt);

    @Override
    public Observable apply(Observable source) {
        Intrinsics.checkParameterIsNotNull(source, "observable");

        // With maxRetries 5 the range emits 1..6: errors one to five are delayed, and the sixth is
        // rethrown.
        Observable delay = source.zipWith(Observable.range(1, maxRetries + 1), new RetryCondition(this));
        return delay.flatMap(new DelayMapper(this), false, Integer.MAX_VALUE, Observable.bufferSize());
    }

    public Backoff(int n) {
        // Fixes the retry limit at 5 and the unit at seconds.
        this(5, TimeUnit.SECONDS);
    }
}
