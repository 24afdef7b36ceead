/*
 * Keeps a lazily initialised delegate, whose OkHttpClient SpidClientInitializer builds the first
 * time it is read, plus a mutable static fromBroadcast flag.
 */
package app.core;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.LazyKt;

public final class SpidClientHolder {
    public static final SpidClientHolder INSTANCE = new SpidClientHolder();
    public static boolean fromBroadcast = false;
    private static final Lazy spidClientDelegate;

    private SpidClientHolder() {
    }

    static {
        Function0 initializer = (Function0) SpidClientInitializer.INSTANCE;
        spidClientDelegate = LazyKt.lazy(initializer);
    }
}
