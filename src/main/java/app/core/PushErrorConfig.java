package app.core;

import kotlin.jvm.functions.Function1;

public final class PushErrorConfig extends SingleFragmentActivity {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    public PushErrorConfig() {
        // Hosts SecurityPushFragment. The screen title comes from TitleProvider.
        super(SecurityPushFragment.class, (Function1) TitleProvider.INSTANCE, 0, 4);
    }
}
