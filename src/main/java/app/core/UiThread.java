package app.core;

import android.os.Handler;

/**
 * The shared Handler of the main thread. It is created on first use, by whichever caller finds it
 * still null, and then reused for every post to the main thread.
 */
public final class UiThread {
    private UiThread() {
    }

    public static final class Main {
        public static Handler handler;

        private Main() {
        }
    }
}
