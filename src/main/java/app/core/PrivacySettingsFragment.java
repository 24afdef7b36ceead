package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

@ScreenLayout(layoutRes = 2131821486)
public final class PrivacySettingsFragment extends SettingsFragment {
    @Override
    public final String getSectionTitle() {
        return FragmentHelpers.getStringSafely(this, R.string.privacySettings_title_screen);
    }

    @Override
    public final StatsRequest buildSections() {
        new PrivacySettings();
        // Mutable list so the report item can follow the consent preference.
        ArrayList items = CollectionUtils.mutableListOf(new SettingsItem[]{new ConsentPreference()});
        String string = BaseApplication.instance.getString(R.string.privacyTab_title_report);
        Intrinsics.checkExpressionValueIsNotNull(string, "EIApplication.getApplication().getString(res)");
        Analytics analyticsTools = Analytics.INSTANCE;
        BaseApplication instance = BaseApplication.instance;
        Intrinsics.checkExpressionValueIsNotNull(instance, "EIApplication.getApplication()");
        // The feedback intent is built from the application context, so it does not depend on the
        // fragment's own context.
        items.add(new IntentSettingsItem(string, Analytics.createFeedbackIntent((Context) instance), null, 10));
        ArrayList groups = CollectionUtils.mutableListOf(new SettingsSection[]{new SettingsSection((List) items)});
        return new StatsRequest(new EntityId("PRIVACY_SETTINGS_STREAM_ID"), PrivacySettings.fromPreferenceGroups((List) groups), false, 4);
    }
}
