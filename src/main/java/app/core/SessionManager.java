/*
 * Holds the shared user profile and resolves the server URL, session state and locale, and drives
 * logout. handleDisconnection subscribes a SessionStreamListener to the disconnect stream, shows
 * the expiry toast on the main thread when reconnecting, and starts the login intent. The listener
 * later reaches the inherited handling through handleDisconnectionAsParent once a LoadingResult
 * arrives. onClear drops the profile, and resetSession empties the call caches, disposes the
 * security monitor subscription and clears tabs, deep links and analytics extras. sessionInfo is
 * static, so every caller sees the one profile.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.disposables.Disposable;

public final class SessionManager extends AppSettings {

    public static final SessionManager INSTANCE = new SessionManager();
    /**
     * Filled once when the class loads, from the application's configured server URL.
     */
    private static String defaultRootUrl;
    private static UserProfile sessionInfo;

    static {
        Intrinsics.checkNotNullExpressionValue("https://www.lender.example/wsmobile/fr/", "EIApplication.getResourc\u2026.string.root_default_url)");
        // The server comes from the application's setting (App.getServerUrl).
        defaultRootUrl = App.instance.getServerUrl();
    }

    private SessionManager() {
    }

    // Runs the inherited disconnection handling on the given instance.
    public static final void handleDisconnectionAsParent(SessionManager manager, boolean reconnect) {
        manager.superHandleDisconnection(reconnect);
    }

    public static final UserProfile getSessionInfo() {
        return sessionInfo;
    }

    public static final void setSessionInfo(UserProfile profile) {
        sessionInfo = profile;
    }

    /**
     * The profile's own root URL wins. Without one, a demo profile gets the server URL plus
     * demonstration/, and any other case gets the bare server URL; for example a server value
     * ending in fr/ becomes fr/demonstration/ in demo.
     */
    public static final String getServerUrl() {
        UserProfile userProfile = sessionInfo;
        String rootUrl = userProfile != null ? userProfile.getRootUrl() : null;
        if (rootUrl != null) {
            return rootUrl;
        }
        UserProfile userProfile2 = sessionInfo;
        return (userProfile2 != null ? userProfile2.isDemo() : false) ? App.instance.getServerUrl() + "demonstration/" : App.instance.getServerUrl();
    }

    /**
     * True while the session has not expired.
     */
    public static boolean isSessionActive() {
        // Uses >=, so a session whose expiry equals the current millisecond still counts as
        // active.
        return AppSettings.getSessionExpiry() >= System.currentTimeMillis();
    }

    /**
     * A server answer restarts the countdown of an open session; an expired one stays expired.
     */
    public static void touch() {
        if (isLoggedIn()) {
            saveSession();
        }
    }

    public static boolean isDemoSession() {
        UserProfile userProfile = sessionInfo;
        if (userProfile != null) {
            return userProfile.isDemo();
        }
        return false;
    }

    public static void resetSession() {
        HotStreamCache unused = HotStreamCache.INSTANCE;
        // Drops the in-flight call cache first, then each primary cache's LRU store, so cached
        // responses from the previous session are gone.
        HotStreamCache.getCurrentCallsCache().evictAll();
        CacheAccess[] primaryItems = ZeroingItems.getPrimaryItems();
        for (CacheAccess cacheAccess : primaryItems) {
            cacheAccess.getCache().lruCache.evictAll();
        }
        SecuritySessionMonitor.Companion companion = SecuritySessionMonitor.Companion;
        // Disposed and then set to null, so the next reset finds nothing to dispose.
        Disposable subscription = SecuritySessionMonitor.getSubscription();
        if (subscription != null) {
            subscription.dispose();
        }
        SecuritySessionMonitor.setSubscription(null);
        FeatureFlags.TabBarCompanion.INSTANCE.setTabs(new ArrayList());
        FeatureFlags.DeepLinkDispatcher.reset();
        Analytics.clearExtraParams();
        // Postbox cache cleanup runs only when isPostboxEnabled returns true for the argument
        // FALSE.
        if (FeatureGate.isPostboxEnabled(Boolean.FALSE)) {
            NativeFeatureLauncher.processFeature$default(new PostboxLauncher(), AppEvent.CLEAN_CACHE);
        }
    }

    @Override
    public final void scheduleSync() {
        HotStreamCache unused = HotStreamCache.INSTANCE;
        new SecurityStreams();
        // Subscribes the security ping stream with a null listener, so no result of the ping is
        // handled here.
        HotStreamCache.subscribe(SecurityStreams.pingStream(), null);
    }

    @Override
    public final long getTimeoutMillis() {
        // Session timeout of five minutes, returned as 300000 milliseconds.
        return TimeUnit.MINUTES.toMillis(5);
    }

    /**
     * Subscribes to the disconnect stream, whose listener later runs the inherited handling, then
     * shows the expiry toast when reconnect is true and opens the logo screen.
     */
    @Override
    public final void handleDisconnection(boolean reconnect) {
        HotStreamCache unused = HotStreamCache.INSTANCE;
        new LoginRepositoryHelper();
        // Subscribing first means the inherited handling waits for the listener's LoadingResult
        // instead of running immediately.
        HotStreamCache.subscribe(LoginRepositoryHelper.disconnectStream(), new SessionStreamListener(reconnect));
        if (reconnect) {
            SessionExpiredNotifier sessionExpiredNotifier = SessionExpiredNotifier.INSTANCE;
            // Toasts need the main thread, so the notifier runs directly when already there and is
            // posted through the main-thread Handler otherwise.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ((Runnable) sessionExpiredNotifier).run();
            } else {
                // The shared Handler is created on first use and reused afterwards.
                if (MainHandlerHolder.MainHandler.handler == null) {
                    MainHandlerHolder.MainHandler.handler = new Handler(Looper.getMainLooper());
                }
                MainHandlerHolder.MainHandler.handler.post((Runnable) sessionExpiredNotifier);
            }
        }
        // A null intent skips the activity start, but session analytics parameters are still
        // cleared.
        Intent intent = AppSettings.createLoginIntent(reconnect);
        if (intent != null) {
            App baseApplication = App.instance;
            baseApplication.startActivity(intent);
        }
        Analytics.clearSessionParams();
    }

    @Override
    public final Intent createDisconnectionIntent(boolean reconnect) {
        Context context = App.instance;
        LogoScreenActivity.Companion companion = LogoScreenActivity.Companion;
        Intrinsics.checkNotNullExpressionValue(context, "application");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "application.applicationContext");
        Intent createIntent = LogoScreenActivity.Companion.createIntent(companion, applicationContext, null, null, null, null, 30);
        // A plain logout, with reconnect false, marks the intent as started from disconnection; an
        // expiry reconnect leaves it unmarked.
        if (!reconnect) {
            createIntent.putExtra("com.ei.controls.activities.EIActivity.EXTRA_START_CONTEXT", "com.ei.controls.activities.EIActivity.FROM_DISCONNECTION");
        }
        // NEW_TASK lets the application context start the activity, and CLEAR_TASK removes the old
        // back stack, so Back cannot return to screens from the ended session.
        createIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        createIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return createIntent;
    }

    @Override
    public final void onClear() {
        // Inherited clearing runs first, and the profile is dropped before the caches are reset.
        // After that, isDemoSession returns false and getServerUrl falls back to the bare server
        // URL.
        super.onClear();
        sessionInfo = null;
        resetSession();
    }

    public static void applyLocale(Context localContext, Locale locale) {
        Intrinsics.checkNotNullParameter(localContext, "localContext");
        Intrinsics.checkNotNullParameter(locale, "locale");
        // Sets the JVM default locale, writes the locale into the resources of both the given
        // context and the application, then lets a MainApplication refresh itself.
        Locale.setDefault(locale);
        App baseApplication = App.instance;
        for (Context it : Arrays.asList(localContext, (Context) baseApplication)) {
            Intrinsics.checkNotNullExpressionValue(it, "context");
            Configuration configuration = it.getResources().getConfiguration();
            configuration.locale = locale;
            Resources res = it.getResources();
            Intrinsics.checkNotNullExpressionValue(res, "context.resources");
            it.getResources().updateConfiguration(configuration, res.getDisplayMetrics());
        }
        // The cast happens only when the application is a MainApplication; otherwise the refresh
        // is skipped.
        MainApplication mainApplication = (MainApplication) (!(baseApplication instanceof MainApplication) ? null : baseApplication);
        if (mainApplication != null) {
            mainApplication.updateLocale();
        }
    }

    /**
     * Gives the static bridge above access to the superclass method, since a super call only works
     * inside an instance method.
     */
    private void superHandleDisconnection(boolean reconnect) {
        super.handleDisconnection(reconnect);
    }
}
