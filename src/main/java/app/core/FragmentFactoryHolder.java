/*
 * Holds only a static Companion instance and no members of its own.
 */
package app.core;

import org.jetbrains.annotations.NotNull;

public final class FragmentFactoryHolder {

    @NotNull
    public static final Companion Companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
