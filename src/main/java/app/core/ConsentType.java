package app.core;

import com.creatis_prod.bad.R;

import kotlin.jvm.functions.Function0;

/**
 * The onboarding and consent screens: the fragment showing each one, and the string resources of
 * its title, text and buttons (0 when the screen has none). ScreenFragment reads them.
 */
public enum ConsentType {
    WELCOME(TermsFragment.class, R.string.consent_welcome_title, R.string.consent_welcome_text,
            R.string.consent_welcome_validate, 0),
    TERMS(TermsScreenFragment.class, R.string.consent_terms_title, R.string.consent_terms_text,
            R.string.consent_terms_validate, R.string.consent_later),
    DISPLAY_TERMS(CookiesConsentOnboardingFragment.class, R.string.consent_display_terms_title, 0,
            R.string.consent_accept, R.string.consent_refuse),
    COOKIES_CONSENT(PrivacyFragment.class, R.string.consent_cookies_title, R.string.consent_cookies_text,
            R.string.consent_accept, R.string.consent_refuse),
    FINGERPRINT(CredentialFragment.class, R.string.consent_fingerprint_title, R.string.consent_fingerprint_text,
            R.string.consent_fingerprint_validate, R.string.consent_later);

    private final Class<? extends ScreenFragment> fragmentClass;
    private final int titleRes;
    private final int textRes;
    private final int validateRes;
    private final int cancelRes;

    ConsentType(Class<? extends ScreenFragment> fragmentClass, int titleRes, int textRes, int validateRes, int cancelRes) {
        this.fragmentClass = fragmentClass;
        this.titleRes = titleRes;
        this.textRes = textRes;
        this.validateRes = validateRes;
        this.cancelRes = cancelRes;
    }

    public final Class<? extends ScreenFragment> getFragmentClass() {
        return fragmentClass;
    }

    public final Function0<String> getTitle() {
        return text(titleRes);
    }

    public final Function0<String> getText() {
        return text(textRes);
    }

    public final Function0<String> getValidateButtonTitle() {
        return text(validateRes);
    }

    public final Function0<String> getCancelButtonTitle() {
        return text(cancelRes);
    }

    // No screen has its own image: the layout's stays.
    public final Integer getImageRes() {
        return null;
    }

    // Reads the string when asked, so that it follows the language in use; null without one.
    private static Function0<String> text(final int res) {
        if (res == 0) {
            return null;
        }
        return new Function0<String>() {
            @Override
            public String invoke() {
                return App.application.getString(res);
            }
        };
    }
}
