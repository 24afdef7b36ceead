/*
 * Hosts StatusIntroFragment with a title from SettingsTitleResolver and enables back navigation
 * after the base onCreate. It clears the toolbar's navigation icon on every resume and answers the
 * back key with the dialog from createDisconnectDialog instead of closing.
 */
package app.core;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.creatis_prod.bad.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsActivity extends SingleFragmentActivity6 {
    public static final Companion Companion = new Companion((byte) 0);

    public SettingsActivity() {
        super(StatusIntroFragment.class, SettingsTitleResolver.INSTANCE, 0, 4);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FragmentNavigator.enableBackNavigation(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Intrinsics.checkNotNullParameter(this, "$this$hideNavigationIcon");
        // The icon is cleared on each resume, which runs after onCreate, so it stays hidden even
        // with back navigation enabled.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(null);
        }
    }

    @Override
    public final void onBackPressed() {
        DialogHelper.show(this, DialogHelper.createDisconnectDialog((Function0) DialogBuilderAction.INSTANCE));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
