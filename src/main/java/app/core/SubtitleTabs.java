/*
 * Tabs screen whose text comes from SubtitleProvider applied to the activity; its Companion has no
 * members.
 */
package app.core;

import kotlin.jvm.functions.Function1;

public final class SubtitleTabs extends TabsActivity {
    public static final SubtitleTabs.Companion Companion = new SubtitleTabs.Companion((byte) 0);

    public SubtitleTabs() {
        super((Function1) SubtitleProvider.INSTANCE, 0, 2);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
