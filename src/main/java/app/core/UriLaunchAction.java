/*
 * Acts as the submit action of the error dialog in LoginRedirectActivity.showErrorDialog: invoking
 * it opens the stored URI with ACTION_VIEW and finishes the host.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UriLaunchAction extends Lambda implements Function0 {
    final Uri uri;
    final LoginRedirectActivity host;
    final AuthResponse preCheckResponse;

    UriLaunchAction(final Uri uri, final LoginRedirectActivity host, final AuthResponse preCheckResponse) {
        super(0);
        this.uri = uri;
        this.host = host;
        this.preCheckResponse = preCheckResponse;
    }

    /**
     * Returns Unit.INSTANCE so that Function0 callers get a value after invokeVoid has run.
     */
    @Override
    public final Object invoke() {
        this.invokeVoid();
        return Unit.INSTANCE;
    }

    public final void invokeVoid() {
        final Intent intent = new Intent(Intent.ACTION_VIEW, this.uri);
        this.host.startActivity(intent);
        this.host.finish();
    }
}
