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
         * Bits 4, 64 and 256 reset str2, z and z3 to their defaults. buildIntent always gets a
         * null map and false for z2.
         */
        public static Intent createIntent$default(Context context, String str, String str2, HashMap hashMap, boolean z, boolean z2, boolean z3, int i) {
            if ((i & 4) != 0) {
                str2 = null;
            }
            if ((i & 64) != 0) {
                z = false;
            }
            if ((i & 256) != 0) {
                z3 = true;
            }
            return buildIntent(context, str, str2, null, null, null, z, false, z3);
        }

        private static Intent buildIntent(Context context, String str, String str2, String str3, String str4, HashMap<String, String> hashMap, boolean z, boolean z2, boolean z3) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            SingleFragmentActivity6.Companion companion = SingleFragmentActivity6.Companion;
            Bundle bundle = new Bundle();
            // A null title is stored as an empty string, so the extra is always present.
            if (str == null) {
                str = "";
            }
            Intrinsics.checkParameterIsNotNull(bundle, "$this$withStringExtra");
            Intrinsics.checkParameterIsNotNull("EXTRA_ACTIVITY_TITLE", "key");
            // TitledFragmentTitleProvider reads this key back for the toolbar title.
            bundle.putString("EXTRA_ACTIVITY_TITLE", str);
            WebViewFragment.Factory factory = WebViewFragment.FACTORY;
            return SingleFragmentActivity6.Companion.createIntent(context, TitledFragment.class, null, bundle, WebViewFragment.Factory.buildArguments(str2, null, null, hashMap, z, z2, z3));
        }
    }

    public TitledFragment() {
        // Hosts WebViewFragment and uses the title from the intent extra.
        super(WebViewFragment.class, (Function1) TitledFragmentTitleProvider.INSTANCE, 0, 4);
    }
}
