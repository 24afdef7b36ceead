/*
 * Presents fingerprint login as a settings toggle whose value is not stored here but derived from
 * the authenticated user cached under AUTHENTICATED_USER_CACHE_ID. The toggle reads true only
 * while that user's authentication type is FINGERPRINT, and it is visible only then. Setting it to
 * false asks FingerprintAuth to resolve and apply another type, then reads the cache again to
 * refresh the subtitle; setting it to true has no effect.
 */
package app.core;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class FingerprintPreference extends BooleanSettingsItem {
    /**
     * Note shown as the subtitle whenever the cached user is not on fingerprint login; null hides
     * it.
     */
    private final String deactivatedSubtitle;

    public FingerprintPreference(Context ctx) {
        super("Connexion par empreinte digitale", (String) null, new MessageValidateDialogTexts(
                "D\u00e9sactiver la connexion par empreinte digitale ?",
                "Vous ne pourrez plus utiliser votre doigt pour vous connecter \u00e0 l'application.",
                "D\u00e9sactiver", "Annuler"));
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.deactivatedSubtitle = "Vous pouvez l'activer lors de votre prochaine connexion.";
        // With no cached user the type stays null, which counts as not fingerprint, so the note is
        // shown.
        UserAccount account = (UserAccount) (new LoginRepositoryHelper()).getCache().lookup("AUTHENTICATED_USER_CACHE_ID");
        UserAccount.AuthenticationType type = null;
        if (account != null) {
            type = account.getType();
        }

        // The note is only shown while fingerprint login is not active
        this.subtitle = type != UserAccount.AuthenticationType.FINGERPRINT ? this.deactivatedSubtitle : null;
    }

    @Override
    public final boolean isVisible() {
        // Visibility follows the value, so the item reports itself hidden whenever the cached user
        // is not on fingerprint login.
        return this.getValue();
    }

    @Override
    public final boolean isLocked() {
        return true;
    }

    @Override
    public final boolean getValue() {
        // The cache is read on every call rather than kept in a field, so changes made elsewhere
        // to the cached user show up immediately.
        UserAccount account = (UserAccount) (new LoginRepositoryHelper()).getCache().lookup("AUTHENTICATED_USER_CACHE_ID");
        UserAccount.AuthenticationType type = null;
        if (account != null) {
            type = account.getType();
        }

        return type == UserAccount.AuthenticationType.FINGERPRINT;
    }

    @Override
    public final void setValue(boolean newValue) {
        // Only switching off is handled; a true value leaves the account and subtitle untouched.
        if (!newValue) {
            UserAccount account = (UserAccount) (new LoginRepositoryHelper()).getCache().lookup("AUTHENTICATED_USER_CACHE_ID");
            if (account != null) {
                // The account's type is replaced with whatever resolveAuthType chooses for it;
                // with no cached user nothing changes.
                FingerprintAuth.Companion.setAuthType(account, FingerprintAuth.Companion.resolveAuthType(account));
            }

            // The cache is read again after the update, so the subtitle follows the type it now
            // holds; if that is still FINGERPRINT the note stays hidden.
            UserAccount updatedAccount = (UserAccount) (new LoginRepositoryHelper()).getCache().lookup("AUTHENTICATED_USER_CACHE_ID");
            UserAccount.AuthenticationType type = null;
            if (updatedAccount != null) {
                type = updatedAccount.getType();
            }

            this.subtitle = type != UserAccount.AuthenticationType.FINGERPRINT ? this.deactivatedSubtitle : null;
        }

    }
}
