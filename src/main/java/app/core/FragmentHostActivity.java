/*
 * Hosts ShareFragment through SingleFragmentActivity6 and hides its toolbar once the base onCreate
 * has built the view. The back key shows the dialog from createDisconnectDialog instead of the
 * normal back behaviour.
 */
package app.core;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.creatis_prod.bad.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentHostActivity extends SingleFragmentActivity6 {
    public static final Companion Companion = new Companion((byte) 0);

    public FragmentHostActivity() {
        super(ShareFragment.class, null, 0, 6);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Looked up after super.onCreate. GONE, so the toolbar takes no
        // space.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            View view = toolbar;
            Intrinsics.checkNotNullParameter(view, "$this$setVisible");
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onBackPressed() {
        // super.onBackPressed is never called, so back never closes the activity directly; only
        // the dialog is shown.
        DialogHelper.show(this, DialogHelper.createDisconnectDialog((Function0) DialogBuilderAction.INSTANCE));
    }

    public static final class Companion {
        public Companion(byte b) {
            this();
        }

        private Companion() {
        }
    }
}
