/*
 * Builds the privacy settings screen as a single untitled section with a consent preference and a
 * report entry, exposed under the PRIVACY_SETTINGS_STREAM_ID key.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

@ScreenConfig(titleRes = 2131821486)
public final class PrivacySettingsFragment extends SettingsFragment {
    @Override
    public final String getTitle() {
        return ResourceUtils.getStringSafely(this, R.string.privacySettings_title_screen);
    }

    @Override
    public final EntryObservable createRequest() {
        new PrivacySettings();
        ArrayList items = CollectionsKt.arrayListOf(new SettingsItem[]{new ConsentPreference()});
        String string = App.instance.getString(R.string.privacyTab_title_report);
        Intrinsics.checkExpressionValueIsNotNull(string, "EIApplication.getApplication().getString(res)");
        Analytics analyticsTools = Analytics.INSTANCE;
        App instance = App.instance;
        Intrinsics.checkExpressionValueIsNotNull(instance, "EIApplication.getApplication()");
        // The report entry opens the intent that Analytics.createFeedbackIntent builds from the
        // application context, and it carries no extra action.
        items.add(new IntentSettingsItem(string, Analytics.createFeedbackIntent((Context) instance), null, 10));
        ArrayList groups = CollectionsKt.arrayListOf(new SettingsSection[]{new SettingsSection((List) items)});
        return new EntryObservable(new EntityId("PRIVACY_SETTINGS_STREAM_ID"), PrivacySettings.fromPreferenceGroups((List) groups), false, 4);
    }
}
