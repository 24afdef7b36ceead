/*
 * Callable that builds a new DeviceSecurityDetector on each call and returns its detectAll result;
 * INSTANCE is the shared copy.
 */
package app.core;

import java.util.concurrent.Callable;

final class CheckTask<V> implements Callable {
    public static final CheckTask INSTANCE = new CheckTask<>();

    CheckTask() {
    }

    @Override
    public final Object call() {
        DeviceSecurityDetector detector = new DeviceSecurityDetector();
        return detector.detectAll();
    }
}
