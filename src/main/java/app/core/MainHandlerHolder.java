package app.core;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Shared factory whose invoke builds a Handler bound to the main looper.
 */
final class MainHandlerHolder extends Lambda<Handler> implements Function0<Handler> {
    public static final MainHandlerHolder INSTANCE = new MainHandlerHolder();

    @Override
    public final Handler invoke() {
        return new Handler(Looper.getMainLooper());
    }

    MainHandlerHolder() {
        super(0);
    }

    /**
     * The main-looper Handler shared by the callers that post from other threads, made on first use.
     */
    static final class MainHandler {
        static Handler handler;
    }
}
