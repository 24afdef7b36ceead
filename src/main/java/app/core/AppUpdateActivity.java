/*
 * Shows an update prompt as a confirmation screen and ends the session when it closes.
 * createIntent fills ReConfirmActivity's bundle with an empty activity title and with the title,
 * message and button text taken from resources. It also adds the update link under
 * "APP_LINK_UPDATE_EXTRA" and names MarketRedirectFragment as the fragment to show, which reads
 * that link back. finish is overridden to call AppSettings.disconnect, and it does not call the
 * normal finish.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.creatis_prod.bad.R;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class AppUpdateActivity extends ReConfirmActivity {
    public static final Companion Companion = new Companion((byte) 0);

    @Override
    public final void finish() {
        // Finishing ends the session, which reopens the start screen.
        AppSettings.disconnect(false, true);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        /**
         * updateInfo may be null. Then the message falls back to the resource text and the link is
         * stored as null, so MarketRedirectFragment opens the store page instead.
         */
        public static Intent createIntent(Context context, Update updateInfo) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, AppUpdateActivity.class);
            ReConfirmActivity.Companion companion = ReConfirmActivity.Companion;
            String activityTitle = "";
            String title = App.application.getString(R.string.version_update_info_title);
            Intrinsics.checkExpressionValueIsNotNull(title, "EIApplication.getApplication().getString(res)");
            String subtitle = updateInfo != null ? updateInfo.getMessage() : null;
            // A null message from a non-null update also falls back to the default text.
            if (subtitle == null) {
                subtitle = App.application.getString(R.string.version_update_message);
                Intrinsics.checkExpressionValueIsNotNull(subtitle, "EIApplication.getApplication().getString(res)");
            }
            String validateText = App.application.getString(R.string.version_button_text);
            Intrinsics.checkExpressionValueIsNotNull(validateText, "EIApplication.getApplication().getString(res)");
            Bundle bundle = new Bundle();
            String link = updateInfo != null ? updateInfo.getUrl() : null;
            Intrinsics.checkParameterIsNotNull(bundle, "$this$withStringExtra");
            Intrinsics.checkParameterIsNotNull("APP_LINK_UPDATE_EXTRA", "key");
            bundle.putString("APP_LINK_UPDATE_EXTRA", link);
            // The final lambda only returns Unit. The intersection cast makes it both a Function0
            // and Serializable.
            intent = intent.putExtras(ReConfirmActivity.Companion.createBundle(activityTitle, title, subtitle, validateText, bundle, false, MarketRedirectFragment.class, (kotlin.jvm.functions.Function0<Unit> & java.io.Serializable) () -> Unit.INSTANCE));
            Intrinsics.checkExpressionValueIsNotNull(intent, "Intent(context, Mandator\u2026ateFragment::class.java))");
            return intent;
        }
    }
}
