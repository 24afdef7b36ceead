package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.core.ME;
import app.core.My;
import app.core.Mz;
import app.core.NI;
import app.core.On;

/**
 * Offers two actions for the user: register a fingerprint, or turn fingerprint activation off and
 * leave.
 */
@ScreenLayout(layoutId = 2131821467)
public final class CredentialFragment extends ScreenFragment {
    private final My userId$delegate;
    private NI<ME> primaryAction;
    private NI<ME> secondaryAction;

    public CredentialFragment() {
        // Reads the user id from the hosting activity's intent extras, not from fragment
        // arguments, and yields null when there is no activity, intent or extras.
        NI<String> userIdInitializer = new NI<String>() {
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
        On.AUx(userIdInitializer, "initializer");
        this.userId$delegate = (My) new Mz<>(userIdInitializer, null, 2, null);
        // Opens the fingerprint registration screen with the user's id and password.
        this.primaryAction = new NI<ME>() {
            @Override
            public final ME invoke() {
                invoke_2();
                return ME.aux;
            }

            public final void invoke_2() {
                FingerprintAuth.Companion.logFingerprintError(2131822372, false, ReportLevel.INFO, null);
                Fragment fragment = CredentialFragment.this;
                On.AUx(fragment, "$this$getAppCompatActivity");
                FragmentActivity activity = fragment.getActivity();
                // Only an AppCompatActivity can host the replacement fragment, so under any other
                // host the click does nothing.
                AppCompatActivity appCompatActivity = activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
                if (appCompatActivity != null) {
                    String userId = CredentialFragment.getUserId(CredentialFragment.this);
                    // The password comes from the activity intent, while the user id comes through
                    // getUserId, and both are forwarded as arguments.
                    String password = appCompatActivity.getIntent().getStringExtra("EXTRA_PASSWORD");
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
        this.secondaryAction = new NI<ME>() {
            @Override
            public final ME invoke() {
                invoke_2();
                return ME.aux;
            }

            public final void invoke_2() {
                // Activation is turned off before finishing, so it still happens when getActivity
                // returns null.
                AuthService.Companion.setFingerprintActivation(CredentialFragment.getUserId(CredentialFragment.this), false);
                FingerprintAuth.Companion.logFingerprintError(2131822370, false, ReportLevel.INFO, null);
                Activity activity = CredentialFragment.this.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        };
    }

    @Override
    public final NI<ME> getPrimaryAction() {
        return primaryAction;
    }

    @Override
    public final NI<ME> getSecondaryAction() {
        return secondaryAction;
    }

    /**
     * Used by both action callbacks and returns null when the extra was absent.
     */
    public static final String getUserId(CredentialFragment fragment) {
        return (String) fragment.userId$delegate.getValue();
    }
}
