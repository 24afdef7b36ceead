package app.core;

import android.content.Context;
import android.content.Intent;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

@ScreenConfig(titleRes = 2131821488)
public final class PersonalInformationFragment extends SettingsFragment {
    @Override
    public final String getTitle() {
        return ResourceUtils.getStringSafely(this, R.string.personalInformationsSettings_title_screen);
    }

    /**
     * One untitled section: the personal-information sheet, plus communication choices only when
     * the civility feature is enabled.
     */
    @Override
    public final EntryObservable createRequest() {
        PrivacySettings privacySettings = new PrivacySettings();
        AbstractCollection list = new ArrayList<>();
        AbstractCollection sections = new ArrayList<>();
        // The same resource serves as both the item label and the page title.
        String string = App.instance.getString(R.string.privacySettings_section_personalInformation_title_sheet);
        Intrinsics.checkExpressionValueIsNotNull(string, "EIApplication.getApplication().getString(res)");
        TitledFragment.Companion companion = TitledFragment.Companion;
        App instance = App.instance;
        Intrinsics.checkExpressionValueIsNotNull(instance, "EIApplication.getApplication()");
        Context application = instance;
        String string2 = App.instance.getString(R.string.privacySettings_section_personalInformation_title_sheet);
        Intrinsics.checkExpressionValueIsNotNull(string2, "EIApplication.getApplication().getString(res)");
        // The URL is the server URL with the path resource appended as is; no separator is added,
        // so one of the two must supply the slash.
        StringBuilder url = new StringBuilder().append(SessionManager.getServerUrl());
        String string3 = App.instance.getString(R.string.privacySettings_section_personalInformation_acceptUrl);
        Intrinsics.checkExpressionValueIsNotNull(string3, "EIApplication.getApplication().getString(res)");
        Intent intent = TitledFragment.Companion.createIntent$default(application, string2, url.append(string3).toString(), null, true, false, false, 184);
        // Both actions share this call's PrivacySettings instance.
        Function0<Unit> action = (Function0) new PrivacySettings.ShowDialogAction(privacySettings);
        list.add(new IntentSettingsItem(string, intent, action, 2));
        // The gate is checked each time the sections are built, so toggling it changes the list on
        // the next build.
        if (FeatureGate.isFeatureEnabled(BankFeature.HAS_CIVILITY)) {
            String string4 = App.instance.getString(R.string.privacySettings_section_personalInformation_title_sheetCommunicationChoices);
            Intrinsics.checkExpressionValueIsNotNull(string4, "EIApplication.getApplication().getString(res)");
            TitledFragment.Companion companion2 = TitledFragment.Companion;
            App instance2 = App.instance;
            Intrinsics.checkExpressionValueIsNotNull(instance2, "EIApplication.getApplication()");
            Context application2 = instance2;
            String string5 = App.instance.getString(R.string.privacySettings_section_personalInformation_title_sheetCommunicationChoices);
            Intrinsics.checkExpressionValueIsNotNull(string5, "EIApplication.getApplication().getString(res)");
            StringBuilder url2 = new StringBuilder().append(SessionManager.getServerUrl());
            String string6 = App.instance.getString(R.string.privacySettings_section_personalInformation_communicationChoices);
            Intrinsics.checkExpressionValueIsNotNull(string6, "EIApplication.getApplication().getString(res)");
            Intent intent2 = TitledFragment.Companion.createIntent$default(application2, string5, url2.append(string6).toString(), null, false, false,
                    false, 248);
            Function0<Unit> action2 = (Function0) new PrivacySettings.ShowAlertDialogAction(privacySettings);
            list.add(new IntentSettingsItem(string4, intent2, action2, 2));
        }
        // Items stay in insertion order: sheet first, then communication choices.
        sections.add(new SettingsSection("", (List) list));
        return new EntryObservable(new EntityId("PERSONAL_INFORMATIONS_STREAM_ID"), PrivacySettings.fromPreferenceGroups((List) sections), false, 4);
    }
}
