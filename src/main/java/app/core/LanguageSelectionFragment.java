/*
 * Language picker at the start of onboarding: onCreate adds one button per supported language
 * code, and a tap stores the chosen language and moves on. If a consent date is already stored,
 * the user goes straight home; otherwise the welcome consent screen replaces this one.
 */
package app.core;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;

public final class LanguageSelectionFragment extends ScreenFragment {
    public static final void selectLanguage(LanguageSelectionFragment fragment, UserPreferences.PreferredLanguage language) {
        UserPreferences.Companion companion = UserPreferences.Companion;
        UserPreferences.Companion.setPreferredLanguage(fragment.getContext(), language);
        ConsentSettings consentSettings = new ConsentSettings();
        // A stored consent date sends the user home, so the consent screens are skipped.
        if (consentSettings.hasConsentDate()) {
            FragmentNavigator.navigateHome(fragment);
            return;
        }
        FragmentActivity fragmentActivity = fragment.getActivity();
        AppCompatActivity activity = fragmentActivity instanceof AppCompatActivity ? (AppCompatActivity) fragmentActivity : null;
        // Without an AppCompatActivity host, the language is still saved but no screen change
        // happens.
        if (activity == null) {
            return;
        }
        // The last argument marks which arguments keep their default values.
        FragmentNavigator.replaceFragment(activity, (Fragment) ScreenFragment.ScreenFactory.newInstance(ConsentType.WELCOME), null, true, new PagedListFragment.FragmentAnimation(R.anim.enter_from_bottom, R.anim.exit_to_bottom, R.anim.enter_from_top, R.anim.exit_to_top), 0, 18);
    }

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        String[] stringArray = getResources().getStringArray(R.array.app_languages);
        Intrinsics.checkExpressionValueIsNotNull(stringArray, "resources.getStringArray(R.array.app_languages)");
        int buttonLayout = getValidateButtonId();
        for (String shortCode : stringArray) {
            // Codes with no matching language are skipped, so there can be fewer buttons than
            // entries in the array.
            UserPreferences.PreferredLanguage it = UserPreferences.PreferredLanguage.Companion.findByShortCode(shortCode);
            if (it != null) {
                String text;
                // More than two languages get short labels, otherwise long localized names: three
                // codes give three short-label buttons, while two codes give two full names.
                if (stringArray.length > 2) {
                    text = it.getLangFormatShort();
                } else {
                    text = getResources().getString(it.getLangFormatLongResId());
                    Intrinsics.checkExpressionValueIsNotNull(text, "resources.getString(it.langFormatLongResId)");
                }
                addButton(new ButtonEnabler(buttonLayout, text, new LanguageAction(it, this, stringArray, buttonLayout)));
            }
        }
    }
}
