/*
 * Waits 2^attempt units, so attempts 1 to 5 wait 2, 4, 8, 16 and 32 seconds.
 */
package app.core;

public final class ExponentialBackoff extends Backoff {

    @Override
    public final long delayFor(int failureCount) {
        return (long) Math.pow((double) 2, (double) failureCount);
    }

    public ExponentialBackoff() {
        super(5);
    }
}
