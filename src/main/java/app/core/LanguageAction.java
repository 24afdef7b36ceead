/*
 * Click handler for one language button built by LanguageSelectionFragment; when invoked, it
 * passes its stored language and fragment to selectLanguage. Each button gets its own instance, so
 * the chosen language is fixed at construction.
 */
package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class LanguageAction extends Lambda implements Function0 {
    @Override
    public final Object invoke() {
        runSelection();
        return Unit.INSTANCE;
    }

    public final void runSelection() {
        LanguageSelectionFragment.selectLanguage(this.fragment, this.language);
    }

    /**
     * Besides the language and fragment used by runSelection, the full language list and the
     * button layout id are kept with the action.
     */
    LanguageAction(UserPreferences.PreferredLanguage preferredLanguage, LanguageSelectionFragment languageSelectionFragment, String[] strArr, int i) {
        super(0);
        this.language = preferredLanguage;
        this.fragment = languageSelectionFragment;
        this.languages = strArr;
        this.buttonLayout = i;
    }

    final UserPreferences.PreferredLanguage language;
    final int buttonLayout;
    final LanguageSelectionFragment fragment;
    final String[] languages;
}
