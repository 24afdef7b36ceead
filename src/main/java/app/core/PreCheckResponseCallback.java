/*
 * Receives the precheck stream result subscribed in LoginRedirectActivity.startFlow. It stores the
 * AuthResponse on the activity, then shows an error dialog, opens the web fallback or continues to
 * the opt-in step.
 */
package app.core;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public final class PreCheckResponseCallback extends StreamHandler {
    private LoginRedirectActivity activity;

    PreCheckResponseCallback(final LoginRedirectActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
        Intrinsics.checkNotNullParameter(streamEntry, "streamEntry");
        Intrinsics.checkNotNullParameter(result, "result");
        // A result whose payload is not an AuthResponse is ignored, and the activity is left
        // unchanged.
        final AuthResponse response = result.getResponse() instanceof AuthResponse ? (AuthResponse) result.getResponse() : null;
        if (response != null) {
            LoginRedirectActivity.setPreCheckResponse(this.activity, response);

            final CharSequence error = response.getError();
            // Any non-empty error code stops the flow at the error dialog.
            if (error != null && error.length() != 0) {
                LoginRedirectActivity.showErrorDialog(this.activity, response);
                return;
            }

            // This is the same check routeAfterPreCheck makes; failing it goes straight to the web
            // fallback and skips the opt-in screen.
            if (((Collection) SecretKeyManager.KeyStoreHelper.getValidUniqueIds()).isEmpty() ||
                    response.getPostAuthenticationApplication() == null) {
                LoginRedirectActivity.continueToWebFallback(this.activity, response);
            } else {
                LoginRedirectActivity.showOptInOrContinue(this.activity, response);
            }
        }
    }
}
