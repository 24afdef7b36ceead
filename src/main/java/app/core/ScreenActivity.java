/*
 * Full-screen step driven by a ScreenArgs object. Companion.createIntent stores the args as a
 * Serializable extra, a lazy delegate reads them back, and onCreate uses their fragment class,
 * texts and image to build OptInFragment arguments and show that fragment. Back navigation is
 * enabled unless the args are final. The toolbar's navigation icon is cleared on every resume, and
 * the back key shows the dialog from createDisconnectDialog instead of closing.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

public final class ScreenActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * Null when the extra is missing or is not a ScreenArgs. The value is resolved on first access
     * and cached.
     */
    private final Lazy screenArgs$delegate;

    public ScreenActivity() {
        Function0<ScreenArgs> screenArgsInitializer = new Function0<ScreenArgs>() {
            @Override
            public final ScreenArgs invoke() {
                Object serializableExtra = ScreenActivity.this.getIntent().getSerializableExtra("SCREEN_EXTRA");
                if (!(serializableExtra instanceof ScreenArgs)) {
                    serializableExtra = null;
                }
                return (ScreenArgs) serializableExtra;
            }
        };
        Intrinsics.checkNotNullParameter(screenArgsInitializer, "initializer");
        this.screenArgs$delegate = (Lazy) LazyKt.lazy(screenArgsInitializer);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The theme has to be applied before super.onCreate and setContentView so the layout is
        // inflated with it.
        setTheme(2131886681);
        super.onCreate(bundle);
        setContentView(R.layout.re_activity_layout_single_fragment_colored);
        setTitle((CharSequence) "");
        ScreenArgs screenArgs = (ScreenArgs) this.screenArgs$delegate.getValue();
        // Back navigation is enabled only when args exist and are not final; null args leave it
        // off.
        if (screenArgs != null && !screenArgs.isFinal()) {
            FragmentNavigator.enableBackNavigation(this);
        }
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // previous fragment, and replacing it again would reset it.
        if (bundle == null) {
            ScreenArgs screenArgs2 = (ScreenArgs) this.screenArgs$delegate.getValue();
            if (screenArgs2 != null) {
                Class fragmentClass = screenArgs2.getFragment();
                String title = screenArgs2.getTitle();
                String subtitle = screenArgs2.getSubtitle();
                String mainButtonText = screenArgs2.getMainButtonText();
                Number image = screenArgs2.getImage();
                // A null image becomes 0 in the arguments. Title, subtitle and button text are
                // passed through even if null.
                Bundle arguments = OptInFragment.OptInArgs.create(title, subtitle, null, mainButtonText, null, 0, image != null ? image.intValue() : 0, null, false, 948);
                Intrinsics.checkNotNullParameter(fragmentClass, "fragClass");
                // The fragment is instantiated by class name with the application context and the
                // OptIn arguments built above.
                FragmentNavigator.replaceFragment(this, Fragment.instantiate((Context) App.application, fragmentClass.getName(), arguments), null, false, null, 0, 30);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Intrinsics.checkNotNullParameter(this, "$this$hideNavigationIcon");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            // This runs on every resume, after onCreate, so no navigation icon is shown while the
            // screen is visible.
            toolbar.setNavigationIcon(null);
        }
    }

    @Override
    public final void onBackPressed() {
        // super is not called, so back never finishes the activity directly.
        DialogHelper.show(this, DialogHelper.createDisconnectDialog((Function0) DialogBuilderAction.INSTANCE));
    }

    public static final class Companion {
        public Companion(byte b) {
            this();
        }

        private Companion() {
        }

        /**
         * The args go in under SCREEN_EXTRA, the same key the lazy delegate reads back. The
         * Serializable cast requires ScreenArgs to be serializable.
         */
        public static Intent createIntent(Context context, ScreenArgs screenArgs) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(screenArgs, "screen");
            Intent intent = new Intent(context, ScreenActivity.class).putExtra("SCREEN_EXTRA", (Serializable) screenArgs);
            Intrinsics.checkNotNullExpressionValue(intent, "Intent(context, Reinforc…tra(SCREEN_EXTRA, screen)");
            return intent;
        }
    }
}
