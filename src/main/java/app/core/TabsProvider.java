/*
 * Tabs activity titled through DocumentsTitle and laid out with
 * re_activity_layout_tabs_with_bottom_bar; its companion carries no state.
 */
package app.core;

import com.creatis_prod.bad.R;

public final class TabsProvider extends TabsActivity {
    public static final Companion companion = new Companion((byte) 0);

    public TabsProvider() {
        super(DocumentsTitle.INSTANCE, R.layout.re_activity_layout_tabs_with_bottom_bar);
    }

    public static final class Companion {
        private Companion() {}

        public Companion(byte b) {
            this();
        }
    }
}
