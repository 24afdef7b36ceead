/*
 * Builds the language settings screen as one untitled section, with an entry for each app language
 * except the one already chosen. Language codes come from a string resource array and are turned
 * into PreferredLanguage values. Each language that is kept becomes an ActionEntry, which asks for
 * confirmation before its PreferredLanguageLauncher runs. PrivacySettings.fromPreferenceGroups
 * wraps the finished section list into the observable that the returned EntryObservable carries
 * under the LANGUAGES_SWITCH_STREAM_ID key.
 */
package app.core;

import android.content.Context;

import app.core.PrivacySettings.PreferredLanguageLauncher;
import app.core.UserPreferences.PreferredLanguage;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlin.Unit;

@ScreenConfig(titleRes = 2131821489)
public final class LanguageSettingsFragment extends SettingsFragment {
    @Override
    public final String getTitle() {
        return ResourceUtils.getStringSafely(this, R.string.languagesSettings_title_section_util);
    }

    @Override
    public final EntryObservable createRequest() {
        PrivacySettings privacySettings = new PrivacySettings();
        Context ctx = getContext();
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        ArrayList languagePreferencesGroups = new ArrayList<>();
        AbstractCollection languages = new ArrayList<>();
        String[] stringArray = ctx.getResources().getStringArray(R.array.app_languages);
        Intrinsics.checkExpressionValueIsNotNull(stringArray, "ctx.resources.getStringA…ay(R.array.app_languages)");
        Collection collections = new ArrayList<>();
        // A code with no matching PreferredLanguage gives null and is dropped, so the entries
        // follow the array's order without the unknown codes.
        for (String element : stringArray) {
            PreferredLanguage.Companion companion = PreferredLanguage.Companion;
            PreferredLanguage findByShortCode = PreferredLanguage.Companion.findByShortCode(element);
            if (findByShortCode != null) {
                collections.add(findByShortCode);
            }
        }
        for (PreferredLanguage language : (List<PreferredLanguage>) collections) {
            UserPreferences.Companion languageManager = UserPreferences.Companion;
            PrefsStore.Companion prefsStore = PrefsStore.Companion;
            TypeToken type2 = TypeToken.get(PreferredLanguage.class);
            Intrinsics.checkExpressionValueIsNotNull(type2, "TypeToken.get(PreferredLanguage::class.java)");
            Intrinsics.checkParameterIsNotNull("PREFERRED_LANGUAGE", "key");
            Intrinsics.checkParameterIsNotNull(type2, "type");
            // The stored preferred language is read again on every pass of the loop; when nothing
            // is stored the value stays null, and no language is skipped.
            Serializable serializable = PrefsStore.getStore().getValue("PREFERRED_LANGUAGE", type2);
            String language2 = null;
            if (serializable == null) {
                serializable = null;
            }
            // Hides the language currently in use: with stored value B and languages A, B and C,
            // only A and C get entries.
            if (language != (PreferredLanguage) serializable) {
                int langFormatLongResId = language.getLangFormatLongResId();
                String languageName = App.instance.getString(langFormatLongResId);
                Intrinsics.checkExpressionValueIsNotNull(languageName, "EIApplication.getApplication().getString(res)");
                // A blank display name leaves language2 null, so that language is left out rather
                // than shown with an empty label.
                if (!StringsKt.isBlank((CharSequence) languageName)) {
                    language2 = languageName;
                }
                if (language2 != null) {
                    String dialogTitle = App.instance.getString(R.string.analytics_dialog_action_title);
                    Intrinsics.checkExpressionValueIsNotNull(dialogTitle, "EIApplication.getApplication().getString(res)");
                    String dialogMessage = App.instance.getString(R.string.generalSettings_title_actionDialog);
                    Intrinsics.checkExpressionValueIsNotNull(dialogMessage, "EIApplication.getApplication().getString(res)");
                    String cancelText = App.instance.getString(R.string.generics_cancel);
                    Intrinsics.checkExpressionValueIsNotNull(cancelText, "EIApplication.getApplication().getString(res)");
                    String validateText = App.instance.getString(R.string.generics_ok);
                    Intrinsics.checkExpressionValueIsNotNull(validateText, "EIApplication.getApplication().getString(res)");
                    MessageValidateDialogTexts dialogTexts = new MessageValidateDialogTexts(dialogTitle, dialogMessage, validateText, cancelText);
                    // The launcher gets the chosen language, the settings helper, the context and
                    // the same list this loop is still filling, so it sees every entry once
                    // createRequest returns.
                    Function0<Unit> action = (Function0) new PreferredLanguageLauncher(language, privacySettings, languagePreferencesGroups, ctx);
                    languagePreferencesGroups.add(new ActionEntry(language2, dialogTexts, action));
                }
            }
        }
        // All entries go into a single section with an empty title; when no language is kept, the
        // section is empty.
        languages.add(new SettingsSection("", (List) languagePreferencesGroups));
        return new EntryObservable(new EntityId("LANGUAGES_SWITCH_STREAM_ID"), PrivacySettings.fromPreferenceGroups((List) languages), false, 4);
    }
}
