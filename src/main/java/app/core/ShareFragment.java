/*
 * OptIn screen whose first button runs the default behaviour and then opens home. Its second
 * button shares the user id as plain text through Contacts.chooser. The user id comes from the
 * fragment arguments under EXTRA_USER_ID, read lazily and cached.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

public final class ShareFragment extends OptInFragment {
    /**
     * Read from getArguments on first use. It is null if there are no arguments or no such key.
     */
    private final Lazy userId$delegate;

    public ShareFragment() {
        Function0<String> userIdInitializer = new Function0<String>() {
            @Override
            public final String invoke() {
                Bundle arguments = getArguments();
                if (arguments == null) {
                    return null;
                }
                return arguments.getString("EXTRA_USER_ID");
            }
        };
        Intrinsics.checkNotNullParameter(userIdInitializer, "initializer");
        this.userId$delegate = (Lazy) LazyKt.lazy(userIdInitializer);
    }

    @Override
    public final void openButton1Intent() {
        super.openButton1Intent();
        // Home opens only after the default first-button behaviour has run.
        AppSettings.launchHome();
    }

    @Override
    public final void openButton2Intent() {
        Activity activity = (Activity) getActivity();
        String userId = (String) this.userId$delegate.getValue();
        Intent intent = new Intent("android.intent.action.SEND");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtra("android.intent.extra.SUBJECT", (String) null);
        // A null user id leaves the text extra null; the subject is always null.
        intent.putExtra("android.intent.extra.TEXT", userId);
        intent.setType("text/plain");
        Contacts.chooser.intent(activity, null, intent);
    }
}
