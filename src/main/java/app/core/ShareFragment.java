package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.core.My;
import app.core.Mz;
import app.core.NI;
import app.core.On;

public final class ShareFragment extends OptInFragment {
    private final My userId$delegate;

    public ShareFragment() {
        NI<String> userIdInitializer = new NI<String>() {
            @Override
            public final String invoke() {
                // Reads the user id from fragment arguments, not the activity intent, and yields
                // null when no arguments are set.
                Bundle arguments = getArguments();
                if (arguments == null) {
                    return null;
                }
                return arguments.getString("EXTRA_USER_ID");
            }
        };
        On.AUx(userIdInitializer, "initializer");
        this.userId$delegate = (My) new Mz<>(userIdInitializer, null, 2, null);
    }

    @Override
    public final void openButton1Intent() {
        super.openButton1Intent();
        // Settings are updated only after the default first-button behaviour has run.
        AppSettings.Companion.update$default(AppSettings.Companion, false, true, 1);
    }

    @Override
    public final void openButton2Intent() {
        Activity activity = (Activity) getActivity();
        String userId = (String) this.userId$delegate.getValue();
        Intent intent = new Intent("android.intent.action.SEND");
        // 524288 is FLAG_ACTIVITY_NEW_DOCUMENT.
        intent.addFlags(524288);
        intent.putExtra("android.intent.extra.SUBJECT", (String) null);
        // The shared text is the user id alone, with no subject, and it may be null.
        intent.putExtra("android.intent.extra.TEXT", userId);
        intent.setType("text/plain");
        Contacts.chooser.intent(activity, null, intent);
    }
}
