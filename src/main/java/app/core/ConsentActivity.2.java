package app.core;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.creatis_prod.bad.R;

/**
 * Full-screen host for ConsentFragment. Both the action bar and the app bar layout are hidden.
 */
public final class ConsentActivity extends SingleFragmentActivity {
    public static final Companion Companion = new Companion((byte) 0);

    public ConsentActivity() {
        super(R.layout.re_activity_layout_single_fragment, ConsentFragment.class, 4);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        View appBarLayout = findViewById(R.id.app_bar_layout);
        if (appBarLayout != null) {
            Intrinsics.checkNotNullParameter(appBarLayout, "$this$setVisible");
            // 8 is View.GONE, so the app bar takes no space.
            appBarLayout.setVisibility(8);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
