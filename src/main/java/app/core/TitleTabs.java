/*
 * Tabs screen built like SubtitleTabs but given TitleProvider.Tabs.INSTANCE as its text function;
 * the Companion has no members.
 */
package app.core;

import kotlin.jvm.functions.Function1;

public final class TitleTabs extends TabsActivity {
    public static final TitleTabs.Companion Companion = new TitleTabs.Companion((byte) 0);

    public TitleTabs() {
        super((Function1) TitleProvider.Tabs.INSTANCE, 0, 2);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
