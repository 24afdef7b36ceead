/*
 * Web page activity hosting the browser fragment, with static builders for its launch intents.
 * Both builders put the title, the parameter map and a JavaScript flag into extras.
 * createUrlIntent always targets this class and passes a redirect URL, while createIntentForClass
 * can target a subclass and passes a redirect link id instead. The variants ending in WithDefaults
 * take a bit mask that swaps in default values.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public class WebViewActivity extends DefaultSingleFragmentActivity {
    public static final IntentFactory factory = new IntentFactory((byte) 0);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A result for request code 1 closes this activity whatever the result code; other request
        // codes get the normal handling.
        if (requestCode == 1) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public WebViewActivity() {
        // Mask 6 keeps the browser fragment class but drops the title provider and uses the
        // standard single-fragment layout.
        super(BrowserFragment.class, null, 0, 6);
    }

    public static final class IntentFactory {
        private IntentFactory() {
        }

        public IntentFactory(byte b) {
            this();
        }

        private static Intent createUrlIntent(Context context, String redirectUrl, HashMap<String, String> parameters, String title, boolean enableJavascript) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(redirectUrl, "redirectUrl");
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("TITLE_ACTIVITY_EXTRA", title);
            intent.putExtra("EXTRA_REDIRECT_URL", redirectUrl);
            // The map goes in as a Serializable extra, so a null map is stored as a null extra.
            intent.putExtra("EXTRA_PARAMETERS", (Serializable) parameters);
            intent.putExtra("extra_enable_javascript", enableJavascript);
            return intent;
        }

        /**
         * Bits of mask select defaults: 4 gives a null map, 8 an empty title and 16 disables
         * JavaScript. For example, mask = 24 keeps the map but empties the title and turns JavaScript
         * off.
         */
        public static Intent createUrlIntentWithDefaults(Context context, String redirectUrl, HashMap parameters, String title, boolean enableJavascript, int mask) {
            return createUrlIntent(context, redirectUrl, (mask & 4) != 0 ? null : parameters, (mask & 8) != 0 ? "" : title, (mask & 16) != 0 ? false : enableJavascript);
        }

        public static Intent createIntentForClass(Context context, Class<? extends WebViewActivity> activityClass, String redirectLinkId, HashMap<String, String> parameters, String title, boolean enableJavascript) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(activityClass, "activityClass");
            Intrinsics.checkNotNullParameter(redirectLinkId, "redirectLinkId");
            Intent intent = new Intent(context, activityClass);
            intent.putExtra("TITLE_ACTIVITY_EXTRA", title);
            intent.putExtra("EXTRA_REDIRECT_LINK_ID", redirectLinkId);
            intent.putExtra("EXTRA_PARAMETERS", (Serializable) parameters);
            intent.putExtra("extra_enable_javascript", enableJavascript);
            return intent;
        }

        public static Intent createIntentWithDefaults(Context context, Class activityClass, String redirectLinkId, HashMap parameters, String title, boolean enableJavascript, int mask) {
            // Bit 2 selects WebViewActivity itself, bit 8 a null map, bit 16 an empty title and
            // bit 32 JavaScript off; for example, mask 34 targets WebViewActivity with JavaScript
            // disabled and keeps the map and title.
            return createIntentForClass(context, (mask & 2) != 0 ? WebViewActivity.class : activityClass, redirectLinkId, (mask & 8) != 0 ? null : parameters, (mask & 16) != 0 ? "" : title, (mask & 32) != 0 ? false : enableJavascript);
        }
    }
}
