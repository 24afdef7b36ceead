/*
 * Host activity for the onboarding screens. Callers build its intent with Companion.newIntent,
 * which stores a ConsentType under SCREEN_EXTRA. onCreate reads that value through a lazy
 * property, falls back to WELCOME, and shows the fragment class that the ConsentType names. The
 * fragment is added only on first creation, so a recreated activity keeps the fragments the system
 * restores.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class OnBoardingActivity extends AppCompatActivity {
    private static final String SCREEN_EXTRA = "SCREEN_EXTRA";
    public static final Companion companion = new Companion((byte) 0);
    // The screen is read lazily from the launching intent.
    private final Lazy screenArg = LazyKt.lazy(new ScreenInitializer(this));

    private static final class ScreenInitializer extends Lambda<ConsentType> implements Function0<ConsentType> {
        @Override
        public final ConsentType invoke() {
            // Returns null when the extra is missing or is not a ConsentType, and onCreate turns
            // that null into WELCOME.
            Serializable serializableExtra = this.activity.getIntent().getSerializableExtra(OnBoardingActivity.SCREEN_EXTRA);
            return (ConsentType) (!(serializableExtra instanceof ConsentType) ? null : serializableExtra);
        }

        ScreenInitializer(OnBoardingActivity activity) {
            super(0);
            this.activity = activity;
        }

        final OnBoardingActivity activity;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        /**
         * Both arguments are checked for null before the intent is built.
         */
        public static Intent newIntent(Context context, ConsentType screen) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(screen, "screen");
            Intent putExtras = new Intent(context, OnBoardingActivity.class).putExtras(newBundle2(screen));
            Intrinsics.checkExpressionValueIsNotNull(putExtras, "Intent(context, OnBoardi\u2026Extras(newBundle(screen))");
            return putExtras;
        }

        private static Bundle newBundle2(ConsentType screen) {
            Intrinsics.checkParameterIsNotNull(screen, "screen");
            Bundle bundle = new Bundle();
            bundle.putSerializable(OnBoardingActivity.SCREEN_EXTRA, (Serializable) screen);
            return bundle;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.re_activity_layout_onboarding);
        // When savedInstance is non-null, the restored fragment is kept and the lazy screen value
        // is never read.
        if (savedInstance == null) {
            ConsentType screen = (ConsentType) this.screenArg.getValue();
            if (screen == null) {
                screen = ConsentType.WELCOME;
            }
            Class fragmentClass = screen.getFragmentClass();
            // The same ConsentType is passed on to the fragment under SCREEN_EXTRA.
            Bundle bundle = new Bundle();
            bundle.putSerializable(SCREEN_EXTRA, (Serializable) screen);
            ScreenFragment fragment = (ScreenFragment) Fragment.instantiate(App.application, fragmentClass.getName(), bundle);
            // The last argument marks which arguments keep their default values.
            FragmentNavigator.replaceFragment(this, fragment, null, false, null, 0, 30);
        }
    }
}
