/*
 * Declares an activity that shows WebViewFragment with a title taken from its own intent, and
 * builds the intent that opens it. createIntent$default resolves optional arguments from a bit
 * mask. buildIntent then stores the title under "EXTRA_ACTIVITY_TITLE" and hands it, with the web
 * view arguments from WebViewFragment.Factory, to SingleFragmentActivity6's intent builder.
 * TitledFragmentTitleProvider later reads the title back from that extra.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TitledFragment extends SingleFragmentActivity6 {
    public static final Companion Companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        /**
         * Bits 4, 64 and 256 reset url, enableJavascript and forwardBackNavigationToWebView to their
         * defaults. buildIntent always gets a null map and false for enableDomStorage.
         */
        public static Intent createIntent$default(Context context, String title, String url, HashMap parameters, boolean enableJavascript, boolean enableDomStorage, boolean forwardBackNavigationToWebView, int mask) {
            // Example: mask 68 (4 + 64) gives a null url and JavaScript off, while
            // forwardBackNavigationToWebView keeps the value passed in.
            if ((mask & 4) != 0) {
                url = null;
            }
            if ((mask & 64) != 0) {
                enableJavascript = false;
            }
            if ((mask & 256) != 0) {
                forwardBackNavigationToWebView = true;
            }
            return buildIntent(context, title, url, null, null, null, enableJavascript, false, forwardBackNavigationToWebView);
        }

        private static Intent buildIntent(Context context, String title, String url, String redirectUrl, String redirectLinkId, HashMap<String, String> parameters, boolean enableJavascript, boolean enableDomStorage, boolean forwardBackNavigationToWebView) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            SingleFragmentActivity6.Companion companion = SingleFragmentActivity6.Companion;
            Bundle bundle = new Bundle();
            // A null title is stored as an empty string, so the extra is always present.
            if (title == null) {
                title = "";
            }
            Intrinsics.checkParameterIsNotNull(bundle, "$this$withStringExtra");
            Intrinsics.checkParameterIsNotNull("EXTRA_ACTIVITY_TITLE", "key");
            bundle.putString("EXTRA_ACTIVITY_TITLE", title);
            WebViewFragment.Factory factory = WebViewFragment.FACTORY;
            // The title bundle goes ahead of the fragment arguments, and
            // TitledFragmentTitleProvider reads it from the activity's intent.
            return SingleFragmentActivity6.Companion.createIntent(context, TitledFragment.class, null, bundle, WebViewFragment.Factory.buildArguments(url, null, null, parameters, enableJavascript, enableDomStorage, forwardBackNavigationToWebView));
        }
    }

    public TitledFragment() {
        super(WebViewFragment.class, (Function1) TitledFragmentTitleProvider.INSTANCE, 0, 4);
    }
}
