package app.core;

import java.util.concurrent.atomic.AtomicInteger;

public final class IdGenerator {
    private static final AtomicInteger counter;

    // Returns the current id and advances the counter, wrapping back to 1 after 0xFFFFFF.
    public static int nextId() {
        int currentInt;
        int nextInt;
        // Retries if another thread moved the counter between get and compareAndSet, so concurrent
        // callers get distinct ids. 0 is never returned.
        do {
            currentInt = counter.get();
            nextInt = currentInt + 1;
            if (nextInt > 16777215) {
                nextInt = 1;
            }
        } while (!counter.compareAndSet(currentInt, nextInt));

        return currentInt;
    }

    static {
        AtomicInteger atomicInteger = new AtomicInteger(1);
        counter = atomicInteger;
    }
}
