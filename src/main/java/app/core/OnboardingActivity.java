/*
 * Runs the fingerprint consent screen and decides on each resume whether it is still needed.
 * onCreate places the fragment for ConsentType.FINGERPRINT on first creation. onResume checks the
 * cached authenticated user and the password extra and finishes early when the screen is not
 * needed. A back press records fingerprint activation as false for the user id, which is read
 * lazily from the intent. onPause removes the password extra, which changes what the next onResume
 * sees.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class OnboardingActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * Lazy, so the intent is only read on first use in onResume or onBackPressed, once the
     * activity has its intent; the value is null when EXTRA_USER_ID is absent.
     */
    private final Lazy userId;

    public OnboardingActivity() {
        // Reads the user id from the launching intent's extras
        final class UserIdInitializer extends Lambda<String> implements Function0<String> {
            @Override
            public final String invoke() {
                Intent intent = OnboardingActivity.this.getIntent();
                if (intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        return extras.getString("EXTRA_USER_ID");
                    }
                }
                return null;
            }

            UserIdInitializer() {
                super(0);
            }
        }
        Function0 initializer = (Function0) new UserIdInitializer();
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        userId = LazyKt.lazy(initializer);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_activity_layout_onboarding);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // On recreation the fragment manager restores the existing fragment, so a new one is only
        // added on first creation.
        if (savedInstanceState == null) {
            ScreenFragment.ScreenFactory screenFactory = ScreenFragment.FACTORY;
            ConsentType screen = ConsentType.FINGERPRINT;
            Intrinsics.checkNotNullParameter(screen, "screen");
            BaseFragment.Companion baseFactory = BaseFragment.Companion;
            Class fragmentClass = screen.getFragmentClass();
            Intrinsics.checkNotNullParameter(screen, "screen");
            Bundle bundle = new Bundle();
            // The screen enum travels in the fragment's arguments under SCREEN_EXTRA, and its
            // fragment class is instantiated by name with the application context.
            Serializable serializableScreen = (Serializable) screen;
            Intrinsics.checkNotNullParameter(bundle, "$this$withSerializableExtra");
            Intrinsics.checkNotNullParameter("SCREEN_EXTRA", "key");
            bundle.putSerializable("SCREEN_EXTRA", serializableScreen);
            Intrinsics.checkNotNullParameter(fragmentClass, "fragClass");
            FragmentNavigator.replaceFragment(this,
                    (Fragment) (ScreenFragment) (Object) Fragment.instantiate((Context) App.instance,
                            fragmentClass.getName(), bundle),
                    null, false, null, 0, 30);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The extra is overwritten before being removed. After any pause,
        // getStringExtra("EXTRA_PASSWORD") returns null, which sends the next onResume into its
        // second check.
        getIntent().putExtra("EXTRA_PASSWORD", "");
        getIntent().removeExtra("EXTRA_PASSWORD");
    }

    @Override
    public final void onResume() {
        super.onResume();
        FingerprintAuth.Helper helper = FingerprintAuth.Companion;
        UserAccount cachedUser = (UserAccount) new LoginRepositoryHelper().getCache().lookup("AUTHENTICATED_USER_CACHE_ID");
        // First exit: a cached fingerprint user that needs no fingerprint update means the screen
        // has nothing to do. A null cache entry fails the type test and falls through.
        if ((cachedUser != null ? cachedUser.getType() : null) == UserAccount.AuthenticationType.FINGERPRINT) {
            UserAccount fingerprintUser = (UserAccount) new LoginRepositoryHelper().getCache().lookup("AUTHENTICATED_USER_CACHE_ID");
            if (fingerprintUser != null && !fingerprintUser.requiresFingerprintUpdate()) {
                finish();
                return;
            }
        }
        // Second exit, only without a password extra: a cached user without reinforced login
        // closes the screen and records activation as false. finish() only schedules closing, so
        // the recording and log below still run. With no cached user the screen stays.
        if (getIntent().getStringExtra("EXTRA_PASSWORD") == null) {
            UserAccount savedUser = (UserAccount) new LoginRepositoryHelper().getCache().lookup("AUTHENTICATED_USER_CACHE_ID");
            if (savedUser != null && !savedUser.hasReinforcedLogin()) {
                finish();
                String currentUserId = (String) userId.getValue();
                FingerprintAuth.Helper helper2 = FingerprintAuth.Companion;
                LoginRepositoryHelper.Companion store = LoginRepositoryHelper.Companion;
                LoginRepositoryHelper.memorizeFingerprintActivation(currentUserId, false);
                FingerprintAuth.Helper.logFingerprintError(2131822370, false, ReportLevel.INFO, null);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Recorded and logged before super.onBackPressed closes the activity, as in the second
        // exit of onResume; the user id may be null.
        String currentUserId = (String) userId.getValue();
        FingerprintAuth.Helper helper = FingerprintAuth.Companion;
        LoginRepositoryHelper.Companion store = LoginRepositoryHelper.Companion;
        LoginRepositoryHelper.memorizeFingerprintActivation(currentUserId, false);
        FingerprintAuth.Helper.logFingerprintError(2131822370, false, ReportLevel.INFO, null);
        super.onBackPressed();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
