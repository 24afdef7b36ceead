package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import app.core.ME;
import app.core.My;
import app.core.Mz;
import app.core.NI;
import app.core.On;

public final class MainThread {


    /**
     * Runs the action inline when already on the main looper, so it finishes before this returns.
     * From any other thread it is posted and runs later.
     */
    public static final void runOnMain(NI<ME> action) {
        On.AUx(action, "action");
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.invoke();
        } else {
            Handler handler = (Handler) mainHandler.getValue();
            Runnable runnable = (Runnable) new SamAdapters.Runnables.FunctionRunnable(action);
            handler.post(runnable);
        }

    }

    // Bit 4 of the mask selects milliseconds as unit, bit 8 runs off the main thread.
    public static void runDelayedWithDefaults(NI ni, long delay, TimeUnit delayUnit, boolean runOnMainThread, int mask) {
        runDelayed(ni, delay, (mask & 4) != 0 ? TimeUnit.MILLISECONDS : delayUnit, (mask & 8) != 0 ? false : runOnMainThread);
    }

    public static final void runDelayed(final NI<ME> action, long delay, final TimeUnit delayUnit, final boolean runOnMainThread) {
        On.AUx(action, "action");
        On.AUx(delayUnit, "delayUnit");
        // Each call starts its own Timer thread, so separate delayed actions do not wait on one
        // another.
        Timer timer = new Timer();
        // The delay is converted to milliseconds, so 2 SECONDS becomes 2000. Timer.schedule throws
        // IllegalArgumentException for a negative delay.
        long now = delayUnit.toMillis(delay);


        timer.schedule(new TimerTask() {
            @Override
            public final void run() {
                // When runOnMainThread is false, the action runs on the Timer's thread.
                if (runOnMainThread) {
                    runOnMain(action);
                } else {
                    action.invoke();
                }

            }
        }, now);
    }

    /**
     * Holds the main-looper Handler that runOnMain posts to from other threads.
     */
    private  static final My mainHandler;

    static {
        NI initializer = (NI) MainHandlerHolder.INSTANCE;
        On.AUx(initializer, "initializer");
        mainHandler = (My) new Mz<>(initializer, null, 2, null);
    }
}
