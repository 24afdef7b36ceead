package app.core;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The type Executor holder.
 */
public final class ExecutorHolder {

    /**
     * Created eagerly when the class loads, so all three executors exist once any accessor is
     * first used.
     */
    private static final ExecutorHolder  INSTANCE        = new ExecutorHolder();

    private final ScheduledExecutorService scheduledExecutor;
    private final ExecutorService        executorService;
    private final Executor               directExecutor;

    private ExecutorHolder() {
        // Android runtimes get their own executor; any other runtime uses a cached thread pool.
        String runtime = System.getProperty("java.runtime.name");
        Boolean isAndroid;
        if (runtime == null) {
            isAndroid = false;
        } else {
            // Locale.US keeps lowercasing independent of the default locale. A missing property
            // counts as not Android.
            isAndroid = runtime.toLowerCase(Locale.US).contains("android");
        }
        ExecutorService executor;
        if (isAndroid) {
            executor = SettingsItemsField.newExecutor();
        } else {
            // A cached pool creates threads as needed and reuses idle ones, with no upper limit.
            executor = Executors.newCachedThreadPool();
        }
        this.executorService = executor;
        // Has a single thread, so scheduled tasks run one after another and a long task delays the
        // rest.
        this.scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        this.directExecutor = new DepthLimitedExecutor();
    }

    /**
     * Gets executor service.
     *
     * @return the executor service
     */
    public static ExecutorService getExecutorService() {
        return INSTANCE.executorService;
    }

    /**
     * Gets scheduled executor.
     *
     * @return the scheduled executor
     */
    public static ScheduledExecutorService getScheduledExecutor() {
        return INSTANCE.scheduledExecutor;
    }

    /**
     * Gets direct executor.
     *
     * @return the direct executor
     */
    static Executor getDirectExecutor() {
        return INSTANCE.directExecutor;
    }

    /**
     * Runs commands on the calling thread, but once more than 15 of them are nested on one
     * thread, hands the command to the executor service instead.
     */
    static final class DepthLimitedExecutor
            implements Executor {
        private ThreadLocal<Integer> depth = new ThreadLocal();

        /**
         * Decrement depth int.
         *
         * @return the int
         */
        private int decrementDepth() {
            // Only called after execute has incremented, so the count is at least 1 here. When it
            // reaches 0 the entry is removed rather than stored.
            Integer curDepth = this.depth.get();
            if (curDepth == null) {
                curDepth = 0;
            }
            int newDepth = curDepth.intValue() - 1;
            if (newDepth == 0) {
                this.depth.remove();
            } else {
                this.depth.set(Integer.valueOf(newDepth));
            }
            return newDepth;
        }

        /**
         * Execute.
         *
         * @param command the command
         */
        @Override
        public final void execute(Runnable command) {
            Integer curDepth = this.depth.get();
            if (curDepth == null) {
                curDepth = 0;
            }
            int newDepth = curDepth.intValue() + 1;
            // The count is kept per thread. The 16th nested call on one thread goes to the
            // executor service, where it runs with its own count.
            this.depth.set(Integer.valueOf(newDepth));
            try {
                if (newDepth <= 15) {
                    command.run();
                } else {
                    getExecutorService().execute(command);
                }
            } finally {
                // Runs in finally so that an exception from the command does not leave the count
                // raised. A handed-off command is also counted down here when execute returns.
                decrementDepth();
            }
        }
    }
}
