/*
 * Fingerprint sign-in setup screen. Its validate callback logs an event and opens
 * FingerprintRegisterFragment, passing the user id and password taken from the host activity's
 * intent. Its cancel callback records fingerprint activation as off for that user, logs another
 * event and finishes the host activity. The user id is read once through a lazy delegate and then
 * cached, while the password is read from the intent each time the validate action runs. The base
 * ScreenFragment obtains the two actions through getValidateCallback and getCancelCallback.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

@ScreenConfig(titleRes = 2131821467)
public final class CredentialFragment extends ScreenFragment {
    /**
     * Resolved on the first getUserId call and cached afterwards, null included. If that first
     * call happens while the fragment has no activity, null stays for the life of the fragment.
     */
    private final Lazy userId$delegate;
    private Function0<Unit> primaryAction;
    private Function0<Unit> secondaryAction;

    public CredentialFragment() {
        Function0<String> userIdInitializer = new Function0<String>() {
            @Override
            public final String invoke() {
                Bundle extras;
                Activity activity = getActivity();
                Intent intent = activity == null ? null : activity.getIntent();
                if (intent == null || (extras = intent.getExtras()) == null) {
                    return null;
                }
                return extras.getString("EXTRA_USER_ID");
            }
        };
        Intrinsics.checkNotNullParameter(userIdInitializer, "initializer");
        this.userId$delegate = (Lazy) LazyKt.lazy(userIdInitializer);
        // Opens the fingerprint registration screen with the user's id and password.
        this.primaryAction = new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                invoke_2();
                return Unit.INSTANCE;
            }

            public final void invoke_2() {
                // The event is logged before the host check below, so it is recorded even when
                // navigation does not happen.
                FingerprintAuth.Companion.logFingerprintError(2131822372, false, ReportLevel.INFO, null);
                Fragment fragment = CredentialFragment.this;
                Intrinsics.checkNotNullParameter(fragment, "$this$getAppCompatActivity");
                FragmentActivity activity = fragment.getActivity();
                AppCompatActivity appCompatActivity = activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
                // Only an AppCompatActivity host can navigate. Any other host, or none, makes this
                // action a no-op apart from the log call.
                if (appCompatActivity != null) {
                    String userId = CredentialFragment.getUserId(CredentialFragment.this);
                    String password = appCompatActivity.getIntent().getStringExtra("EXTRA_PASSWORD");
                    // Either value may be null; each is stored as-is under the same key it was
                    // read from.
                    Bundle arguments = new Bundle();
                    arguments.putString("EXTRA_USER_ID", userId);
                    arguments.putString("EXTRA_PASSWORD", password);
                    Fragment registerFragment = new FingerprintRegisterFragment();
                    registerFragment.setArguments(arguments);
                    FragmentNavigator.replaceFragment(appCompatActivity, registerFragment, null, false, null, 0, 30);
                }
            }
        };
        // Turns fingerprint activation off for the user and closes the screen.
        this.secondaryAction = new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                invoke_2();
                return Unit.INSTANCE;
            }

            public final void invoke_2() {
                // Activation is stored as false before the activity finishes, so the choice is
                // saved even though the screen closes right after.
                LoginRepositoryHelper.Companion.memorizeFingerprintActivation(CredentialFragment.getUserId(CredentialFragment.this), false);
                FingerprintAuth.Companion.logFingerprintError(2131822370, false, ReportLevel.INFO, null);
                Activity activity = CredentialFragment.this.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        };
    }

    @Override
    public final Function0<Unit> getValidateCallback() {
        return primaryAction;
    }

    @Override
    public final Function0<Unit> getCancelCallback() {
        return secondaryAction;
    }

    /**
     * A static accessor lets the anonymous action classes reach the lazy delegate. The first call
     * triggers the intent lookup.
     */
    public static final String getUserId(CredentialFragment fragment) {
        return (String) fragment.userId$delegate.getValue();
    }
}
