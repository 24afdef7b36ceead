package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background executor used on Android devices: a fixed pool with one thread per processor (at
 * least two).
 */
final class SettingsItemsField {
    private SettingsItemsField() {
    }

    static ExecutorService newExecutor() {
        return Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
    }
}
