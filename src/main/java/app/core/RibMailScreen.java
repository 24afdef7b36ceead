/*
 * An activity that hosts RibMailFragment as its single fragment and takes its title from
 * RibMailTitle.
 */
package app.core;

import kotlin.jvm.functions.Function1;

public final class RibMailScreen extends SingleFragmentActivity6 {
    public static final RibMailScreen.Companion Companion = new RibMailScreen.Companion((byte)0);

    public RibMailScreen() {
        super((Class)RibMailFragment.class, (Function1)RibMailTitle.INSTANCE, 0, 4);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The byte parameter carries no data; it only reaches the private constructor.
         */
        public Companion(byte b) {
            this();
        }
    }
}
