package app.core;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

/**
 * Hosts BrowserFragment and closes itself when the activity started with request code 1 returns.
 */
public class WebViewActivity extends DefaultSingleFragmentActivity {
    public static final IntentFactory factory = new IntentFactory((byte) 0);

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Any result code for request 1 finishes this screen.
        if (i == 1) {
            finish();
        } else {
            super.onActivityResult(i, i2, intent);
        }
    }

    public WebViewActivity() {
        super(BrowserFragment.class, null, 0, 6);
    }

    public static final class IntentFactory {
        private IntentFactory() {
        }

        public IntentFactory(byte b) {
            this();
        }

        /**
         * Stores a direct redirect URL, whereas createIntentForClass stores a link id under a
         * different extra.
         */
        private static Intent createUrlIntent(Context context, String str, HashMap<String, String> hashMap, String str2, boolean z) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(str, "redirectUrl");
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("TITLE_ACTIVITY_EXTRA", str2);
            intent.putExtra("EXTRA_REDIRECT_URL", str);
            intent.putExtra("EXTRA_PARAMETERS", (Serializable) hashMap);
            intent.putExtra("extra_enable_javascript", z);
            return intent;
        }

        /**
         * Bits of i select defaults: 4 gives a null map, 8 an empty title and 16 disables
         * JavaScript. For example, i = 24 keeps the map but empties the title and turns JavaScript
         * off.
         */
        public static Intent createUrlIntentWithDefaults(Context context, String str, HashMap hashMap, String str2, boolean z, int i) {
            return createUrlIntent(context, str, (i & 4) != 0 ? null : hashMap, (i & 8) != 0 ? "" : str2, (i & 16) != 0 ? false : z);
        }

        public static Intent createIntentForClass(Context context, Class<? extends WebViewActivity> cls, String str, HashMap<String, String> hashMap, String str2, boolean z) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(cls, "activityClass");
            Intrinsics.checkNotNullParameter(str, "redirectLinkId");
            Intent intent = new Intent(context, cls);
            intent.putExtra("TITLE_ACTIVITY_EXTRA", str2);
            intent.putExtra("EXTRA_REDIRECT_LINK_ID", str);
            intent.putExtra("EXTRA_PARAMETERS", (Serializable) hashMap);
            intent.putExtra("extra_enable_javascript", z);
            return intent;
        }

        public static Intent createIntentWithDefaults(Context context, Class cls, String str, HashMap hashMap, String str2, boolean z, int i) {
            // Bit 2 gives WebViewActivity itself, 8 a null map, 16 an empty title and 32 disables
            // JavaScript.
            return createIntentForClass(context, (i & 2) != 0 ? WebViewActivity.class : cls, str, (i & 8) != 0 ? null : hashMap, (i & 16) != 0 ? "" : str2, (i & 32) != 0 ? false : z);
        }
    }
}
