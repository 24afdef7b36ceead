/*
 * Activity that hosts a ResultFragment and hides its app bar once it is created. If the layout has
 * no app_bar_layout view, nothing is hidden. The Companion holds no state.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class HiddenAppBarActivity extends SingleFragmentActivity6 {
    public static final Companion companion = new Companion((byte) 0);

    public HiddenAppBarActivity() {
        super(ResultFragment.class, null, 0, 6);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View appBar = findViewById(com.creatis_prod.bad.R.id.app_bar_layout);
        if (appBar != null) {
            Intrinsics.checkNotNullParameter(appBar, "$this$setVisible");
            appBar.setVisibility(View.GONE);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
