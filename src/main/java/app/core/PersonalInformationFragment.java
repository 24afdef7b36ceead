/*
 * Builds the personal information screen as one untitled section of entries that open web pages in
 * a TitledFragment screen. The first entry opens the acceptance sheet. A second entry, for
 * communication choices, is added only when the HAS_CIVILITY bank feature is on. Each entry also
 * carries a PrivacySettings action, and fromPreferenceGroups turns the list into the screen's
 * observable under the PERSONAL_INFORMATIONS_STREAM_ID key.
 */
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

    @Override
    public final EntryObservable createRequest() {
        PrivacySettings privacySettings = new PrivacySettings();
        AbstractCollection list = new ArrayList<>();
        AbstractCollection sections = new ArrayList<>();
        String sheetTitle = App.instance.getString(R.string.privacySettings_section_personalInformation_title_sheet);
        Intrinsics.checkExpressionValueIsNotNull(sheetTitle, "EIApplication.getApplication().getString(res)");
        TitledFragment.Companion companion = TitledFragment.Companion;
        App instance = App.instance;
        Intrinsics.checkExpressionValueIsNotNull(instance, "EIApplication.getApplication()");
        Context application = instance;
        // The page title uses the same string resource as the entry label, so the list and the
        // opened page show the same text.
        String sheetPageTitle = App.instance.getString(R.string.privacySettings_section_personalInformation_title_sheet);
        Intrinsics.checkExpressionValueIsNotNull(sheetPageTitle, "EIApplication.getApplication().getString(res)");
        // The page URL is the session's server URL with the resource path appended as-is; no
        // separator is added between them.
        StringBuilder url = new StringBuilder().append(SessionManager.getServerUrl());
        String acceptPath = App.instance.getString(R.string.privacySettings_section_personalInformation_acceptUrl);
        Intrinsics.checkExpressionValueIsNotNull(acceptPath, "EIApplication.getApplication().getString(res)");
        // The fifth argument is true here and false for the choices page; the other arguments
        // follow the same pattern except the trailing int.
        Intent intent = TitledFragment.Companion.createIntent$default(application, sheetPageTitle, url.append(acceptPath).toString(), null, true, false, false, 184);
        // The sheet entry is paired with ShowDialogAction, while the choices entry uses
        // ShowAlertDialogAction.
        Function0<Unit> action = (Function0) new PrivacySettings.ShowDialogAction(privacySettings);
        list.add(new IntentSettingsItem(sheetTitle, intent, action, 2));
        // Without the feature, the section holds the sheet entry alone.
        if (FeatureGate.isFeatureEnabled(BankFeature.HAS_CIVILITY)) {
            String choicesTitle = App.instance.getString(R.string.privacySettings_section_personalInformation_title_sheetCommunicationChoices);
            Intrinsics.checkExpressionValueIsNotNull(choicesTitle, "EIApplication.getApplication().getString(res)");
            TitledFragment.Companion companion2 = TitledFragment.Companion;
            App instance2 = App.instance;
            Intrinsics.checkExpressionValueIsNotNull(instance2, "EIApplication.getApplication()");
            Context application2 = instance2;
            String choicesPageTitle = App.instance.getString(R.string.privacySettings_section_personalInformation_title_sheetCommunicationChoices);
            Intrinsics.checkExpressionValueIsNotNull(choicesPageTitle, "EIApplication.getApplication().getString(res)");
            StringBuilder choicesUrl = new StringBuilder().append(SessionManager.getServerUrl());
            String choicesPath = App.instance.getString(R.string.privacySettings_section_personalInformation_communicationChoices);
            Intrinsics.checkExpressionValueIsNotNull(choicesPath, "EIApplication.getApplication().getString(res)");
            Intent choicesIntent = TitledFragment.Companion.createIntent$default(application2, choicesPageTitle, choicesUrl.append(choicesPath).toString(), null, false, false,
                    false, 248);
            Function0<Unit> choicesAction = (Function0) new PrivacySettings.ShowAlertDialogAction(privacySettings);
            list.add(new IntentSettingsItem(choicesTitle, choicesIntent, choicesAction, 2));
        }
        sections.add(new SettingsSection("", (List) list));
        return new EntryObservable(new EntityId("PERSONAL_INFORMATIONS_STREAM_ID"), PrivacySettings.fromPreferenceGroups((List) sections), false, 4);
    }
}
