/*
 * The click handler for the settings link on NetworkPushErrorFragment. Each click logs a
 * go-to-settings analytics event, then starts the intent chosen in bindViews through
 * startActivitySafely, using the fragment's context.
 */
package app.core;

import android.content.Intent;
import android.view.View;

import com.creatis_prod.bad.R;

import kotlin.jvm.internal.Intrinsics;

final class SettingsClickListener implements View.OnClickListener {
    private Intent intent;
    private NetworkPushErrorFragment fragment;

    SettingsClickListener(Intent intent, NetworkPushErrorFragment fragment) {
        this.intent = intent;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        String action = App.instance.getString(R.string.security_push_error_go_to_settings);
        Intrinsics.checkNotNullExpressionValue(action, "EIApplication.getApplication().getString(res)");
        String screenName = App.instance.getString(R.string.security_mobileconfirmation_analytics_rto_dl);
        Intrinsics.checkNotNullExpressionValue(screenName, "EIApplication.getApplication().getString(res)");
        SecretKeyManager.KeyStoreHelper.sendAnalyticsEvent(action, (String) null, screenName);
        // The context is read at click time, so it reflects the fragment's state then rather than
        // at construction.
        FragmentNavigator.startActivitySafely(this.fragment.getContext(), this.intent);
    }
}
