/*
 * A full-screen push error for network problems. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, watches connectivity and sets hasNetworkChanged when a connection of
 * a new type appears. bindViews points the action link at wireless or general settings. The
 * primary action logs analytics, stores the flag in the repository cache and runs the retry
 * action. The flag is the state shared between the receiver and the primary button.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.creatis_prod.bad.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@ScreenTag(page = 2131823677)
public final class NetworkPushErrorFragment extends PushErrorFragment {

    public static final Companion Companion = new Companion();
    /**
     * The receiver is kept in a field so that the same instance is passed to registerReceiver and
     * to unregisterReceiver.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        // The last active network seen, used as the baseline for detecting a change of connection
        // type.
        private NetworkInfo lastNetworkInfo;

        {
            // The initial baseline is taken when the fragment object is built. If no context is
            // available then, it stays null and the first connected broadcast counts as a change.
            Context context = NetworkPushErrorFragment.this.getContext();
            Object systemService = context != null ? context.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
            ConnectivityManager manager = (ConnectivityManager) (!(systemService instanceof ConnectivityManager)
                    ? null : systemService);
            lastNetworkInfo = manager != null ? manager.getActiveNetworkInfo() : null;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            NetworkInfo info = null;
            Object systemService;
            // A null context, or a service that is not a ConnectivityManager, leaves info null.
            // That records no change and resets the baseline.
            if (context != null) {
                systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
            } else {
                systemService = null;
            }
            ConnectivityManager manager = (ConnectivityManager) (!(systemService instanceof ConnectivityManager)
                    ? null : systemService);
            if (manager != null) {
                info = manager.getActiveNetworkInfo();
            }
            // Only a new connection of another type than the last one counts as a change
            if (info != null && info.isConnected()) {
                NetworkInfo previous = lastNetworkInfo;
                // Example: with a Wi-Fi baseline, a broadcast with mobile data connected has a
                // different type, so the flag becomes TRUE. A Wi-Fi baseline followed by Wi-Fi
                // again changes nothing.
                if (previous == null || previous.getType() != info.getType()) {
                    NetworkPushErrorFragment.this.hasNetworkChanged = Boolean.TRUE;
                }
            }
            // The baseline is updated on every broadcast, connected or not. A null active network
            // therefore resets it, so a later reconnection of the same type still counts as a
            // change.
            lastNetworkInfo = info;
        }
    };
    /**
     * Set to TRUE only by the receiver and set back to FALSE only after the primary action has
     * cached TRUE.
     */
    private Boolean hasNetworkChanged = Boolean.FALSE;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BroadcastReceiver broadcastReceiver = this.networkReceiver;
        Intrinsics.checkNotNullParameter(this, "$this$getAppCompatActivity");
        FragmentActivity activity = getActivity();
        // The receiver is registered only when the host is an AppCompatActivity. onDestroy applies
        // the same check, so a receiver that was never registered is never unregistered.
        Context context = (AppCompatActivity) (!(activity instanceof AppCompatActivity) ? null : activity);
        if (context != null) {
            context.registerReceiver(broadcastReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    @Override
    public final void bindViews(View view) {
        super.bindViews(view);
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.action);
            if (textView != null) {
                Intent intent;
                CharSequence text;
                // Uses the wireless settings screen when some activity can handle it. Otherwise it
                // falls back to the general settings screen with a different label. The chosen
                // intent goes to SettingsClickListener.
                if (Contacts.resolver.canResolve(getContext(), new Intent("android.settings.WIRELESS_SETTINGS"))) {
                    intent = new Intent("android.settings.WIRELESS_SETTINGS");
                    String checkConnectionLabel = App.instance.getString(R.string.security_push_error_check_connection_action);
                    Intrinsics.checkNotNullExpressionValue(checkConnectionLabel, "EIApplication.getApplication().getString(res)");
                    text = checkConnectionLabel;
                } else {
                    intent = new Intent("android.settings.SETTINGS");
                    String settingsLabel = App.instance.getString(R.string.security_push_error_go_to_settings_action);
                    Intrinsics.checkNotNullExpressionValue(settingsLabel, "EIApplication.getApplication().getString(res)");
                    text = settingsLabel;
                }
                textView.setText(text);
                FragmentNavigator.applyLinkStyle(textView);
                textView.setOnClickListener(new SettingsClickListener(intent, this));
            }
        }
    }

    @Override
    public final void onPrimaryAction() {
        String action = App.instance.getString(R.string.security_push_error_before_dismiss);
        Intrinsics.checkNotNullExpressionValue(action, "EIApplication.getApplication().getString(res)");
        String screenName = App.instance.getString(R.string.security_mobileconfirmation_analytics_rto_dl);
        Intrinsics.checkNotNullExpressionValue(screenName, "EIApplication.getApplication().getString(res)");
        SecretKeyManager.KeyStoreHelper.sendAnalyticsEvent(action, (String) null, screenName);
        // When a network change has been seen since the last press, this logs an extra event,
        // caches TRUE under HAS_NETWORK_CHANGED_CACHE_ID and resets the flag. The next press
        // without a new change then caches FALSE.
        if (Intrinsics.areEqual((Object) hasNetworkChanged, (Object) Boolean.TRUE)) {
            String buttonAction = App.instance.getString(R.string.security_push_error_btn_action_analytics);
            Intrinsics.checkNotNullExpressionValue(buttonAction, "EIApplication.getApplication().getString(res)");
            String buttonScreenName = App.instance.getString(R.string.security_mobileconfirmation_analytics_rto_dl);
            Intrinsics.checkNotNullExpressionValue(buttonScreenName, "EIApplication.getApplication().getString(res)");
            SecretKeyManager.KeyStoreHelper.sendAnalyticsEvent(buttonAction, (String) null, buttonScreenName);
            new SecurityRepository().getCache().getCache().lruCache.put(new EntityId("HAS_NETWORK_CHANGED_CACHE_ID"), Boolean.TRUE);
            hasNetworkChanged = Boolean.FALSE;
        } else {
            new SecurityRepository().getCache().getCache().lruCache.put(new EntityId("HAS_NETWORK_CHANGED_CACHE_ID"), Boolean.FALSE);
        }
        // Unlike the base class, this override does not finish the fragment after retrying. The
        // retry action, if one is set, runs with the current error.
        Function1 retry = retryAction;
        if (retry != null) {
            retry.invoke(getError());
        }
    }

    @Override
    public final void closeActivity() {
        // Logs the after-dismiss event, then lets the base class finish the host activity.
        String action = App.instance.getString(R.string.security_push_error_after_dismiss);
        Intrinsics.checkNotNullExpressionValue(action, "EIApplication.getApplication().getString(res)");
        String screenName = App.instance.getString(R.string.security_mobileconfirmation_analytics_rto_dl);
        Intrinsics.checkNotNullExpressionValue(screenName, "EIApplication.getApplication().getString(res)");
        SecretKeyManager.KeyStoreHelper.sendAnalyticsEvent(action, (String) null, screenName);
        super.closeActivity();
    }

    @Override
    public final void onDestroy() {
        // Unregisters before the base onDestroy, mirroring the registration done in onCreate.
        BroadcastReceiver broadcastReceiver = this.networkReceiver;
        Intrinsics.checkNotNullParameter(this, "$this$getAppCompatActivity");
        FragmentActivity activity = getActivity();
        Context context = (AppCompatActivity) (!(activity instanceof AppCompatActivity) ? null : activity);
        if (context != null) {
            context.unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.re_fragment_security_push_error_fullscreen;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
