/*
 * A consent screen that lets the user switch analytics collection on or off. The constructor
 * builds two callbacks, and ScreenFragment.onValid and dismiss reach them through
 * getValidateCallback (enableAction) and getCancelCallback (disableAction). Both callbacks save
 * the consent date, store the analytics-enabled preference, toggle collection, mark the cookies
 * consent as seen, and then move on through FragmentNavigator.proceed. A link added after
 * inflation opens a feedback intent, and a successful return for request code 170 also moves the
 * flow forward.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

@WarningDialog(
        positiveRes = 2131821480
)
public final class PrivacyFragment extends ScreenFragment {
    private Function0<Unit> enableAction;
    private Function0<Unit> disableAction;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, so the screen event is also tracked again when the fragment is
        // recreated.
        Analytics.trackEventFromResources(2131821302, 2131821301, 2131821303, 2131821305, 2131821307, 2131821306);
    }

    @Override
    public final Function0<Unit> getValidateCallback() {
        return this.enableAction;
    }

    @Override
    public final Function0<Unit> getCancelCallback() {
        return this.disableAction;
    }

    @Override
    public final int getCancelButtonId() {
        // Both buttons are built from the validate-button layout that ScreenFragment declares.
        return this.getValidateButtonId();
    }

    @Override
    public final void onViewInflated() {
        super.onViewInflated();
        new ConsentSettings();
        final String text = App.instance.getString(2131823259);
        Intrinsics.checkExpressionValueIsNotNull(text, "EIApplication.getApplication().getString(res)");
        // The link starts the intent built by Analytics.createFeedbackIntent from the fragment's
        // current context.
        final Function0<Unit> onClick = new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                final Context context = PrivacyFragment.this.getContext();
                context.startActivity(Analytics.createFeedbackIntent(PrivacyFragment.this.getContext()));
                return Unit.INSTANCE;
            }
        };
        this.insertElement((Cell) (new ActionLinkItem(text, onClick)), (Integer) null);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 170 with RESULT_OK advances the flow; any other result leaves this screen
        // showing.
        if (requestCode == 170 && resultCode == Activity.RESULT_OK) {
            FragmentNavigator.proceed(this);
        }
    }

    public PrivacyFragment() {
        // Accepting runs these steps in order: save the date, store true, enable collection, grant
        // consent, track the acceptance event, mark the consent as seen, proceed. The acceptance
        // event is tracked only after collection has been switched on.
        this.enableAction = new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                new ConsentSettings();
                ConsentSettings.saveConsentDate();
                final String key = PrivacySettings.Companion.getIS_FIREBASE_ANALYTICS_ENABLED_PREF_KEY();
                final Boolean enabled = Boolean.TRUE;

                Intrinsics.checkParameterIsNotNull(key, "key");
                PrefsStore.getStore().putValue(key, enabled);

                Analytics.setCollectionEnabled(true);

                AnalyticsConsent.AnalyticsConsentCompanion.grantAnalyticsConsent();

                Analytics.trackEventFromResources(2131821302, 2131821301, 2131821303, 2131821304, 2131821569, 2131821529);

                new ConsentSettings();
                ConsentSettings.setHasSeenCookiesConsent();
                FragmentNavigator.proceed(PrivacyFragment.this);
                return Unit.INSTANCE;
            }
        };
        // Declining mirrors the enable path but stores false, turns collection off, grants no
        // consent and tracks no event.
        this.disableAction = new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                new ConsentSettings();
                ConsentSettings.saveConsentDate();
                final String key = PrivacySettings.Companion.getIS_FIREBASE_ANALYTICS_ENABLED_PREF_KEY();
                final Boolean enabled = Boolean.FALSE;

                Intrinsics.checkParameterIsNotNull(key, "key");
                // Uses the same key as the enable path, so whichever choice was made last
                // overwrites the stored value.
                PrefsStore.getStore().putValue(key, enabled);

                Analytics.setCollectionEnabled(false);

                new ConsentSettings();
                ConsentSettings.setHasSeenCookiesConsent();
                FragmentNavigator.proceed(PrivacyFragment.this);
                return Unit.INSTANCE;
            }
        };
    }
}
