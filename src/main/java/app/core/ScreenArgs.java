/*
 * Each constant ties a fragment class to three string resource ids, an optional image and a final
 * flag. The text getters turn an id into a string through App.application, and an id of 0 gives
 * null.
 */
package app.core;

import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;

/**
 * The full-screen messages shown by ScreenActivity: the fragment showing each, its texts and image,
 * and whether it is final (no way back but the disconnect question).
 */
public enum ScreenArgs {
    /**
     * Both constants pass 0 for the main button, so getMainButtonText returns null for each of
     * them. Only this one is final.
     */
    NOT_SIGNED_BAD_CONTRACT(PlaceholderFragment.class, R.string.screen_bad_contract_title,
            R.string.screen_bad_contract_subtitle, 0, null, true),
    SECURED_CONTACT_INFORMATION(PlaceholderFragment.class, R.string.screen_secured_contact_title,
            R.string.screen_secured_contact_subtitle, 0, null, false);

    private final Class<? extends Fragment> fragment;
    private final int titleRes;
    private final int subtitleRes;
    private final int mainButtonRes;
    /**
     * Boxed so that null can mean no image; both constants pass null.
     */
    private final Integer image;
    private final boolean isFinal;

    ScreenArgs(Class<? extends Fragment> fragment, int titleRes, int subtitleRes, int mainButtonRes, Integer image, boolean isFinal) {
        this.fragment = fragment;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.mainButtonRes = mainButtonRes;
        this.image = image;
        this.isFinal = isFinal;
    }

    public final Class<? extends Fragment> getFragment() {
        return fragment;
    }

    /**
     * A zero id skips the resource lookup: the main button getter sees 0 for either constant and
     * returns null, so callers must allow a missing text.
     */
    public final String getTitle() {
        return titleRes != 0 ? App.application.getString(titleRes) : null;
    }

    public final String getSubtitle() {
        return subtitleRes != 0 ? App.application.getString(subtitleRes) : null;
    }

    public final String getMainButtonText() {
        return mainButtonRes != 0 ? App.application.getString(mainButtonRes) : null;
    }

    public final Integer getImage() {
        return image;
    }

    public final boolean isFinal() {
        return isFinal;
    }
}
