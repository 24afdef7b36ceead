/*
 * Turns an attempt number into a one-shot timer of owner.delayFor(count) in owner's unit; its
 * emission makes retryWhen resubscribe.
 */
package app.core;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class DelayMapper<T, R> implements Function<Integer, Observable<Long>> {
    public final Observable<Long> apply(Integer failureCount) {
        return Observable.timer(owner.delayFor(failureCount), owner.timeUnit);
    }

    DelayMapper(Backoff attemptCounter) {
        super();
        owner = attemptCounter;
    }

    private Backoff owner;
}
