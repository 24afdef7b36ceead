package app.core;

import app.core.My;
import app.core.Mz;
import app.core.NI;

public final class SpidClientHolder {
    public static final SpidClientHolder INSTANCE = new SpidClientHolder();
    public static boolean fromBroadcast = false;
    /**
     * Created once when the class loads, wrapping SpidClientInitializer.INSTANCE.
     */
    private static final My spidClientDelegate;

    private SpidClientHolder() {
    }

    static {
        NI initializer = (NI) SpidClientInitializer.INSTANCE;
        spidClientDelegate = (My) new Mz<>(initializer, null, 2, null);
    }
}
