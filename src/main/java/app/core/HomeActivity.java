/*
 * Home screen. It first checks a stored session expiry, and otherwise sets the home layout, hides
 * its toolbar and, on a first creation, places an account widget fragment and a notifications
 * fragment into their holders. It then subscribes a review stream, fed with a fixed FALSE success,
 * to a ReviewFlow callback whose completion does nothing. The companion's createIntent returns the
 * first tab's intent when one exists and otherwise an intent for this activity.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import java.util.List;
import kotlin.jvm.functions.Function1;

@ScreenTag(page = 2131821523, chapter = 2131821561, section = 2131821432)
public final class HomeActivity extends AppCompatActivity {
    public static final Companion COMPANION = new Companion((byte) 0);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Once the expiry time has passed, it is reset and the screen is not built.
        if (AppSettings.getSessionExpiry() < System.currentTimeMillis()) {
            AppSettings.setSessionExpiry(-2L);
            return;
        }

        setContentView(com.creatis_prod.bad.R.layout.re_activity_home);
        Toolbar appToolbar = findViewById(com.creatis_prod.bad.R.id.toolbar);
        appToolbar.setVisibility(View.GONE);
        CharSequence title = appToolbar.getTitle();
        // The toolbar stays hidden, so with TalkBack on its title is copied to the activity title.
        if (AccessibilityAnnouncer.INSTANCE.isTalkBackActive()) {
            setTitle(title);
        }

        // Fragments are added only when there is no saved state; after recreation the fragment
        // manager restores the existing ones.
        if (savedInstanceState == null) {
            FeatureGate.isFeatureEnabled(BankFeature.VIEW_ACCOUNTS);
            Context context = this;
            // The widget class comes from NativeFeatureHandler for ACCOUNT_WIDGET_FRAGMENT and is
            // instantiated by its name.
            Fragment fragment = Fragment.instantiate(context,
                    (new NativeFeatureHandler()).getFeatureClass(CardScreen.ACCOUNT_WIDGET_FRAGMENT).getName());
            FragmentNavigator.replaceFragment(this, fragment, null, false, null, com.creatis_prod.bad.R.id.widget_holder, 14);
            SessionManager.isDemoSession();
            SessionManager.isDemoSession();
            Fragment notificationsFragment = Fragment.instantiate(context, NotificationsFragment.class.getName());
            FragmentNavigator.replaceFragment(this, notificationsFragment, null, false, null, com.creatis_prod.bad.R.id.notifications_holder, 14);
        }

        FragmentActivity activity = this;
        Function1 onComplete = NoOpBooleanCallback.INSTANCE;
        new ReviewFlow();
        // The review stream is fed with a fixed FALSE result
        Observable response = Observable.just(new ReactiveStreamSuccess(Boolean.FALSE, null));
        // The fixed entry id names the stream that is handed to HotStreamCache together with the
        // just-emitted result.
        EntityId streamEntry = new EntityId("HOME_SCREEN_REVIEW_STREAM_ID");
        HotStreamCache.subscribe(new EntryObservable(streamEntry, response, false, 4),
                new ReviewFlow.Dialogs.ReviewCallback(activity, onComplete));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        /**
         * Uses the first tab's FeatureEntry. An empty list, a null entry or a null intent falls
         * back to an explicit HomeActivity intent.
         */
        public static Intent createIntent(Context context, boolean newTask) {
            List tabs = FeatureFlags.TabBarCompanion.getTabs();
            FeatureEntry featureEntry = (FeatureEntry) (tabs.isEmpty() ? null : tabs.get(0));
            Intent intent;
            if (featureEntry == null || (intent = featureEntry.getIntent()) == null) {
                intent = new Intent(context, HomeActivity.class);
            }

            // NEW_TASK together with CLEAR_TASK starts the target as the root of a fresh task. The
            // flags are added to the returned object itself, which may be the tab's own intent.
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }

            return intent;
        }
    }
}
