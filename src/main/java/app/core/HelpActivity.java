/*
 * Single-fragment activity that hosts WebCallbackSetupFragment under the fixed title from
 * HelpTitleProvider. Its companion builds the launching intent from a message and an origin
 * string.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class HelpActivity extends SingleFragmentActivity6 {

    public static final class Companion {
        public static Intent createIntent(Context ctx, String extraMsg, String extraOrigin) {
            Bundle args = new Bundle();
            args.putString("EXTRA_MESSAGE", extraMsg);
            args.putString("EXTRA_ORIGIN", extraOrigin);
            // The same args bundle is passed twice, so both bundle parameters of the base
            // createIntent carry EXTRA_MESSAGE and EXTRA_ORIGIN.
            return SingleFragmentActivity6.Companion.createIntent(ctx, HelpActivity.class, null, args, args);
        }

        private Companion() { }

        public Companion(byte b) { this(); }
    }

    public static final HelpActivity.Companion factory = new Companion((byte) 0);

    public HelpActivity() {
        super(
            WebCallbackSetupFragment.class,
            HelpTitleProvider.INSTANCE,
            0, 4);
    }
}
