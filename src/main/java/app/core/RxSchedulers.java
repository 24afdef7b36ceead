/*
 * Holds the app's I/O and main-thread RxJava schedulers in static fields. initSchedulers must run
 * before either getter is used, because both return null until it does.
 */
package app.core;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class RxSchedulers {
    private static Scheduler ioScheduler;
    private static Scheduler uiScheduler;
    public static final RxSchedulers INSTANCE = new RxSchedulers();

    private RxSchedulers() {
    }

    public static Scheduler getIoScheduler() {
        return ioScheduler;
    }

    public static Scheduler getUiScheduler() {
        return uiScheduler;
    }

    public static void initSchedulers() {
        Scheduler computation = Schedulers.computation();
        Scheduler io = Schedulers.io();
        Scheduler trampoline = Schedulers.trampoline();
        Scheduler ui = AndroidSchedulers.mainThread();
        // Only the io and main-thread schedulers are stored; the getters return these two.
        ioScheduler = io;
        uiScheduler = ui;
    }
}
