package app.core;

import android.os.Handler;
import android.os.Looper;

import app.core.NI;
import app.core.Oo;

/**
 * Shared factory whose invoke builds a Handler bound to the main looper.
 */
final class MainHandlerHolder extends Oo<Handler> implements NI<Handler> {
    public static final MainHandlerHolder INSTANCE = new MainHandlerHolder();

    @Override
    public final Handler invoke() {
        return new Handler(Looper.getMainLooper());
    }

    MainHandlerHolder() {
        super(0);
    }
}
