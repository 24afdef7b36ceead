/*
 * Hosts SubscriptionChoiceFragment through SingleFragmentActivity6 and hides the app bar after the
 * base onCreate has set up the layout. It keeps the default back handling.
 */
package app.core;

import android.os.Bundle;
import android.view.View;

import com.creatis_prod.bad.R;

import kotlin.jvm.internal.Intrinsics;

@ScreenConfig(iconRes = 2131821493, titleRes = 2131821519, descriptionRes = 2131821551)
public final class NoAppBarActivity extends SingleFragmentActivity6 {
    public static final Companion Companion = new Companion((byte) 0);

    public NoAppBarActivity() {
        // The hosted fragment class goes to the base constructor, with null where the Settings and
        // Status hosts pass a title resolver.
        super(SubscriptionChoiceFragment.class, null, 0, 6);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A layout without an app bar is tolerated. The bar is GONE, so it takes no
        // space.
        View findViewById = findViewById(R.id.app_bar_layout);
        if (findViewById != null) {
            Intrinsics.checkNotNullParameter(findViewById, "$this$setVisible");
            findViewById.setVisibility(View.GONE);
        }
    }

    public static final class Companion {
        public Companion(byte b) {
            this();
        }

        private Companion() {
        }
    }
}
