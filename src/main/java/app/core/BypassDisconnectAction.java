/*
 * Handles a link result for a fragment: when the fragment is still attached, it marks the hosting
 * activity's intent with a bypass-disconnect extra and then opens the result's uri and label
 * through Tokens.openLink. SpidResultHandler calls the shared INSTANCE when a stream delivers a
 * LinkResult.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

final class BypassDisconnectAction extends Lambda implements Function2 {
    public static final BypassDisconnectAction INSTANCE = new BypassDisconnectAction();

    BypassDisconnectAction() {
        super(2);
    }

    /**
     * The generic Function2 entry point casts both arguments and delegates, so a non-Fragment or
     * non-LinkResult argument throws ClassCastException.
     */
    @Override
    public final Object invoke(Object fragment, Object result) {
        invoke((Fragment) fragment, (LinkResult) result);
        return Unit.INSTANCE;
    }

    public final void invoke(Fragment fragment, LinkResult linkResult) {
        Intrinsics.checkNotNullParameter(fragment, "f");
        Intrinsics.checkNotNullParameter(linkResult, "response");
        // A detached fragment makes the whole call a no-op, while a missing activity or intent
        // only skips the extra and the link is still opened.
        if (fragment.isAdded()) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                Intent intent = activity.getIntent();
                if (intent != null) {
                    intent.putExtra("BYPASS_DISCONNECT_IN_BACKGROUND_EXTRA", true);
                }
            }
            Tokens.openLink(linkResult.uri, linkResult.label);
        }
    }
}
