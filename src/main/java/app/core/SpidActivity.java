/*
 * Hosts SpidLinkLoadingFragment, with its title read from the intent by SpidTitleProvider. The
 * companion builds launch intents: bit masks fill in default arguments, and ExtrasBuilder packs
 * the link, title, feedback link, analytics event and disconnect flag into one bundle. When the
 * disconnect flag is set, the toolbar loses its navigation icon and pressing back disconnects
 * before the default back handling runs. Each static entry point here sets the flag to FALSE.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class SpidActivity extends SingleFragmentActivity6 {

    public static final Companion Companion = new Companion((byte) 0);

    /**
     * Read once, on first use, from the key ExtrasBuilder writes. It is false when the intent or
     * its extras are missing.
     */
    private final Lazy shouldDisconnectOnBack;

    public SpidActivity() {
        super(SpidLinkLoadingFragment.class, (Function1) SpidTitleProvider.INSTANCE, 0, 4);
        this.shouldDisconnectOnBack = LazyKt.lazy(new Function0<Boolean>() {
            @Override
            public final Boolean invoke() {
                Intent intent = SpidActivity.this.getIntent();
                if (intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        return Boolean.valueOf(extras.getBoolean("com.e_i.bad.controls.spid.BadSpidLoadingActivity.SHOULD_DISCONNECT_ON_BACK_PRESSED_EXTRA"));
                    }
                }
                return false;
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        // While the flag is set, the toolbar navigation icon is cleared; onBackPressed is the path
        // that disconnects.
        if (((Boolean) this.shouldDisconnectOnBack.getValue()).booleanValue()) {
            Toolbar toolbar = (Toolbar) findViewById(com.creatis_prod.bad.R.id.toolbar);
            if (toolbar != null) {
                toolbar.setNavigationIcon(null);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        if (((Boolean) this.shouldDisconnectOnBack.getValue()).booleanValue()) {
            // Runs before super.onBackPressed, so the disconnect happens before the default back
            // handling.
            AppSettings.disconnect(false, true);
        }
        super.onBackPressed();
    }

    // Static entry points with the defaults of the mask forms below, for callers that give
    // only the first arguments.
    public static Intent createIntent(Context context, SpidLink spidLink) {
        // Mask 60 = 4+8+16+32, so the title, feedback link and analytics event become null and the
        // flag becomes FALSE.
        return Companion.createIntent(context, spidLink, null, null, null, null, 60);
    }

    public static Intent buildIntent(Context context, SpidLink spidLink) {
        return createIntent(context, spidLink);
    }

    public static Intent buildIntent(Context context, String spidUrl) {
        // Mask 60 here defaults the map and title to null, the method to POST and the flag to
        // FALSE.
        return Companion.buildIntent$default(Companion, context, spidUrl, null, null, null, null, 60);
    }

    public static Intent buildIntent(Context context, String spidUrl, HashMap map) {
        // Mask 56 = 8+16+32 keeps the map and defaults the title, the method (POST) and the flag.
        return Companion.buildIntent$default(Companion, context, spidUrl, map, null, null, null, 56);
    }

    public static Intent buildIntent(Context context, String spidUrl, HashMap map, String title) {
        // Mask 48 = 16+32 keeps the map and title; only the method (POST) and the flag (FALSE) are
        // defaulted.
        return Companion.buildIntent$default(Companion, context, spidUrl, map, title, null, null, 48);
    }

    public static Intent buildIntent(Context context, String spidUrl, HashMap map, String title, ServiceRequest.HttpMethod httpMethod) {
        // Mask 32 keeps the method as well; only the flag defaults to FALSE.
        return Companion.buildIntent$default(Companion, context, spidUrl, map, title, httpMethod, null, 32);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        // Set bits of mask select the default value of the matching argument
        public static Intent buildIntent$default(Companion companion, Context context, String spidUrl, HashMap map, String title, ServiceRequest.HttpMethod httpMethod, Boolean shouldDisconnectOnBack, int mask) {
            // Bit 4 is the map, 8 the title, 16 the method and 32 the flag. Bits 1 and 2 are never
            // read, because the context and URL have no default.
            return companion.urlIntent(context, spidUrl, (mask & 4) != 0 ? null : map, (mask & 8) != 0 ? null : title,
                    (mask & 16) != 0 ? ServiceRequest.HttpMethod.POST : httpMethod, (mask & 32) != 0 ? Boolean.FALSE : shouldDisconnectOnBack);
        }

        /**
         * Wraps the URL in a RELATIVE SpidLink carrying the method and map. It then calls
         * createIntent with mask 24 = 8+16, which makes the feedback link and analytics event null
         * but keeps the title and flag.
         */
        private Intent urlIntent(Context context, String spidUrl, HashMap<String, Object> map, String title, ServiceRequest.HttpMethod httpMethod, Boolean shouldDisconnectOnBack) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(spidUrl, "spidUrl");
            // A null method without bit 16 set makes this check throw; the mask default fills in
            // POST otherwise.
            Intrinsics.checkParameterIsNotNull(httpMethod, "httpMethod");
            return createIntent(context, new SpidLink(spidUrl, SpidLink.LinkType.RELATIVE, httpMethod, map, null, null, null, 112, null), title, null,
                    null, shouldDisconnectOnBack, 24);
        }

        // Set bits of mask select the default value of the matching argument
        public static Intent createIntent(Context context, SpidLink spidLink, String title, SpidLink feedbackLink, AnalyticsEvent analyticsEvent, Boolean shouldDisconnectOnBack, int mask) {
            // Here bit 4 is the title, 8 the feedback link, 16 the analytics event and 32 the
            // flag; a null flag without bit 32 is later read as false by ExtrasBuilder.
            return linkIntent(context, spidLink, (mask & 4) != 0 ? null : title, (mask & 8) != 0 ? null : feedbackLink, (mask & 16) != 0 ? null : analyticsEvent,
                    (mask & 32) != 0 ? Boolean.FALSE : shouldDisconnectOnBack);
        }

        private static Intent linkIntent(Context context, SpidLink spidLink, String title, SpidLink feedbackLink, AnalyticsEvent analyticsEvent, Boolean shouldDisconnectOnBack) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(spidLink, "spidLink");
            SpidLinkLoadingFragment.ExtrasBuilder extrasBuilder = SpidLinkLoadingFragment.Companion;
            // Every key is written, even for null values, so the fragment's reads find either the
            // value or null.
            Bundle bundle = SpidLinkLoadingFragment.ExtrasBuilder.buildArguments(spidLink, title, feedbackLink, analyticsEvent, shouldDisconnectOnBack);
            SingleFragmentActivity6.Companion companion2 = SingleFragmentActivity6.Companion;
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(SpidActivity.class, "activityClass");
            // The same bundle is given twice. The activity reads the title and disconnect flag
            // from its intent extras, while the fragment reads the links and analytics event from
            // its arguments.
            return SingleFragmentActivity6.Companion.createIntent(context, SpidActivity.class, null, bundle, bundle);
        }
    }
}
