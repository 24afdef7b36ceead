/*
 * Runs actions on the Android main thread, at once or after a delay. runOnMain runs the action
 * directly when already on the main looper, else posts it through a shared main-looper Handler.
 * That Handler is created lazily on first use. runDelayed schedules a single run on a new Timer
 * thread, optionally handing the action to runOnMain.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

public final class MainThread {


    public static final void runOnMain(Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Comparing loopers tells whether the caller is on the main thread. There the action runs
        // synchronously, before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.invoke();
        } else {
            Handler handler = (Handler) mainHandler.getValue();
            Runnable runnable = (Runnable) new BlockRunnable(action);
            handler.post(runnable);
        }

    }

    // Bit 4 of the mask selects milliseconds as unit, bit 8 runs off the main thread.
    public static void runDelayedWithDefaults(Function0 ni, long delay, TimeUnit delayUnit, boolean runOnMainThread, int mask) {
        // Example: mask 12 sets both bits, so the delay is read as milliseconds and the action
        // runs on the timer thread. With mask 0, delayUnit and runOnMainThread are used as passed.
        runDelayed(ni, delay, (mask & 4) != 0 ? TimeUnit.MILLISECONDS : delayUnit, (mask & 8) != 0 ? false : runOnMainThread);
    }

    public static final void runDelayed(final Function0<Unit> action, long delay, final TimeUnit delayUnit, final boolean runOnMainThread) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(delayUnit, "delayUnit");
        Timer timer = new Timer();
        // The delay is converted to milliseconds for Timer.schedule: a delay of 2 with SECONDS
        // gives 2000.
        long now = delayUnit.toMillis(delay);


        timer.schedule(new TimerTask() {
            @Override
            public final void run() {
                // Each call creates its own Timer. Cancelling it inside the task ends the timer
                // thread after the single run.
                timer.cancel();
                if (runOnMainThread) {
                    runOnMain(action);
                } else {
                    action.invoke();
                }

            }
        }, now);
    }

    private  static final Lazy mainHandler;

    static {
        Function0 initializer = (Function0) MainHandlerHolder.INSTANCE;
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        // The lazy value calls MainHandlerHolder once, on first access, to build a Handler bound
        // to the main looper.
        mainHandler = LazyKt.lazy(initializer);
    }
}
