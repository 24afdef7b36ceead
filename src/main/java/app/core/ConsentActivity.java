/*
 * Hosts OptionsFragment, titled by ConsentTitleProvider. The nested FullScreen variant hosts
 * ConsentFragment in the single-fragment layout. FullScreen hides both the action bar and the app
 * bar layout so the content fills the screen. Neither Companion has members.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import android.os.Bundle;
import android.view.View;
import androidx.appcompat.app.ActionBar;
import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;

public final class ConsentActivity
extends SingleFragmentActivity6
{
	public static final Companion Companion = new Companion((byte) 0);


	public ConsentActivity()
	{
		super(OptionsFragment.class, (Function1)ConsentTitleProvider.INSTANCE, 0, 4);
	}


	public static final class Companion
	{
		private Companion()
		{
		}


		public Companion(byte DefaultConstructorMarker)
		{
			this();
		}
	}

public static final class FullScreen extends SingleFragmentActivity6 {
    public static final Companion Companion = new Companion((byte) 0);

    public FullScreen() {
        // This constructor takes a layout resource instead of a title function, so no title
        // provider is given.
        super(R.layout.re_activity_layout_single_fragment, ConsentFragment.class, 4);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar may be absent, so it is hidden only when present.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // The layout may not contain an app bar, so the view is hidden only when it is found.
        View appBarLayout = findViewById(R.id.app_bar_layout);
        if (appBarLayout != null) {
            Intrinsics.checkNotNullParameter(appBarLayout, "$this$setVisible");
            // GONE, so the app bar takes no space.
            appBarLayout.setVisibility(View.GONE);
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
}
