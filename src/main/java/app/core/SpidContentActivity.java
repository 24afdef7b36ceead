/*
 * Shows the content of a SpidResponse, reached through getResponse. Before super.onCreate it
 * applies an optional theme from the intent and, for one application code, marks the intent to
 * skip the background disconnect. After setting the layout, it reads the response's configuration
 * flags and navigation id to decide on an account refresh, a disconnect button and a notifications
 * cache reset. Back presses are honoured only when the content allows going back.
 */
package app.core;

import android.os.Bundle;

import java.util.AbstractMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;

public class SpidContentActivity extends SpidSingleContentActivity {

    public static final Companion Companion = new Companion((byte) 0);

    /**
     * Resolved on first use. It is the layout extra when the intent has one, otherwise the default
     * single-fragment layout.
     */
    private final Lazy layoutRes = LazyKt.lazy(new Function0<Integer>() {
        @Override
        public final Integer invoke() {
            if (SpidContentActivity.this.getIntent().hasExtra("SPID_ACTIVITY_LAYOUT")) {
                return Integer.valueOf(SpidContentActivity.this.getIntent().getIntExtra("SPID_ACTIVITY_LAYOUT", 0));
            }
            return Integer.valueOf(com.creatis_prod.bad.R.layout.re_activity_layout_single_fragment);
        }
    });

    /**
     * Null when the extra is absent, so onCreate leaves the current theme in place.
     */
    private final Lazy themeRes = LazyKt.lazy(new Function0<Integer>() {
        @Override
        public final Integer invoke() {
            if (SpidContentActivity.this.getIntent().hasExtra("SPID_ACTIVITY_THEME")) {
                return Integer.valueOf(SpidContentActivity.this.getIntent().getIntExtra("SPID_ACTIVITY_THEME", 0));
            }
            return null;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SpidResponse spidResponse = getResponse();
        NavigationRequest content = spidResponse != null ? spidResponse.getContent() : null;
        AbstractMap configurations;
        // Null when there is no response, no content, no configurations or no applicationCode
        // entry.
        String applicationCode = (content == null || (configurations = content.getConfigurations()) == null) ? null : (String) configurations.get("applicationCode");
        // Calling equals on the literal means a null code simply fails the comparison.
        if ("SOSD".equals(applicationCode)) {
            // The flag is put on the activity's own intent, so later getIntent reads see it.
            getIntent().putExtra("BYPASS_DISCONNECT_IN_BACKGROUND_EXTRA", true);
            SpidResponse spidResponse2 = getResponse();
            NavigationRequest content2 = spidResponse2 != null ? spidResponse2.getContent() : null;
            if (content2 != null) {
                String navigationId = content2.getNavigationId();
                if (navigationId != null && navigationId.equals("EmbeddedPkcForm")) {
                    // The screen event is sent only for the EmbeddedPkcForm navigation, and only
                    // inside this application-code branch.
                    Analytics.buildScreenEventFromResources(2131821441, 2131821563, 2131821524);
                }
            }
        }
        // setTheme has to come before super.onCreate and setContentView; otherwise the already
        // inflated views keep the old theme.
        Integer themeRes = (Integer) this.themeRes.getValue();
        if (themeRes != null) {
            setTheme(themeRes.intValue());
        }
        super.onCreate(savedInstanceState);
        setContentView(((Number) this.layoutRes.getValue()).intValue());
        SpidResponse spidResponse3 = getResponse();
        NavigationRequest content3 = spidResponse3 != null ? spidResponse3.getContent() : null;
        boolean refreshAccounts;
        // Either the REFRESH_PRC flag or the navigation id Page_DetailsVirementOK triggers the
        // refresh. areEqual returns false for a null id.
        if (content3 != null && content3.hasBooleanConfiguration("REFRESH_PRC")) {
            refreshAccounts = true;
        } else {
            SpidResponse spidResponse4 = getResponse();
            NavigationRequest content4 = spidResponse4 != null ? spidResponse4.getContent() : null;
            refreshAccounts = Intrinsics.areEqual((Object) "Page_DetailsVirementOK", (Object) (content4 != null ? content4.getNavigationId() : null));
        }
        if (refreshAccounts) {
            NativeFeatureLauncher.processFeature$default(new NativeFeatureHandler(), AppEvent.ACCOUNT_REFRESH_PRC);
        }
        SpidResponse spidResponse5 = getResponse();
        NavigationRequest content5 = spidResponse5 != null ? spidResponse5.getContent() : null;
        // The same pairing decides the disconnect button: the DISPLAY_DISCONNECT_BUTTON flag, or
        // the Page_DetailsVirementOK navigation id.
        if (content5 != null && content5.hasBooleanConfiguration("DISPLAY_DISCONNECT_BUTTON")) {
            FragmentNavigator.addDisconnectButton(this);
        } else {
            SpidResponse spidResponse6 = getResponse();
            NavigationRequest content6 = spidResponse6 != null ? spidResponse6.getContent() : null;
            if (Intrinsics.areEqual((Object) "Page_DetailsVirementOK", (Object) (content6 != null ? content6.getNavigationId() : null))) {
                FragmentNavigator.addDisconnectButton(this);
            }
        }
        SpidResponse spidResponse7 = getResponse();
        NavigationRequest content7 = spidResponse7 != null ? spidResponse7.getContent() : null;
        // Returns early unless refreshActivity or REFRESH_DEMAND_TRACKING is set. For example,
        // with only REFRESH_DEMAND_TRACKING set, the first test enters the block, the second test
        // is false, and the code falls through to clear the cache.
        if (!(content7 != null && content7.hasBooleanConfiguration("refreshActivity"))) {
            SpidResponse spidResponse8 = getResponse();
            NavigationRequest content8 = spidResponse8 != null ? spidResponse8.getContent() : null;
            if (!(content8 != null && content8.hasBooleanConfiguration("REFRESH_DEMAND_TRACKING"))) {
                return;
            }
        }
        // The cache entry under GAME_CACHE_ID is removed first, and only then is the refresh
        // requested.
        CacheUtils.removeCached(new NotificationsRepository(), new EntityId("GAME_CACHE_ID"));
        NotificationsRepository.Companion.requestRefresh();
    }

    @Override
    public void onBackPressed() {
        // With no response, no content, or content lacking the can-go-back configuration, the
        // press is swallowed and the activity stays open.
        SpidResponse spidResponse = getResponse();
        NavigationRequest content = spidResponse != null ? spidResponse.getContent() : null;
        if (content != null && content.hasCanGoBackConfiguration()) {
            super.onBackPressed();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
