/*
 * Builds a login menu from the LoginMenuOption enum and opens the web links chosen in it. onCreate
 * walks the options in declaration order and inserts a row with title, icon and an
 * ActionClickListener for each active one. A CustomTabsHelper is created lazily and bound to the
 * host activity in onResume and unbound in onPause. openUrl either launches a custom tab through
 * that same helper or starts a TitledFragment activity for the page.
 */
package app.core;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Login menu listing the active {@link LoginMenuOption}s.
 */
public final class ActionMenuFragment extends DetailBaseFragment {

    /**
     * Holds the CustomTabsHelper; it is created on the first getValue call and receives whatever
     * getContext() returns at that moment.
     */
    private final Lazy lazyHelper;

    public ActionMenuFragment() {
        Function0 initializer = (Function0) ( new Function0<CustomTabsHelper>() {
            @Override
            public final CustomTabsHelper invoke() {
                return new CustomTabsHelper( ActionMenuFragment.this.getContext() );
            }
        } );
        Intrinsics.checkNotNullParameter( initializer, "initializer" );
        lazyHelper = LazyKt.lazy( initializer);
    }

    @Override
    public final void onResume() {
        super.onResume();
        FragmentActivity activity = this.getActivity();
        // Without an activity nothing is bound, and the lazy helper is not created by this call.
        if (activity != null) {
            CustomTabsHelper helper = (CustomTabsHelper)this.lazyHelper.getValue();
            Intrinsics.checkNotNullExpressionValue(activity, "it");
            helper.bindService((Activity)activity);
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
        FragmentActivity activity = this.getActivity();
        // Mirrors the bind in onResume, so the helper is bound only while the fragment is resumed.
        if (activity != null) {
            CustomTabsHelper helper = (CustomTabsHelper)this.lazyHelper.getValue();
            Intrinsics.checkNotNullExpressionValue(activity, "it");
            helper.unbindService((Activity)activity);
        }

    }

    @Override
    public final int getLayoutResId() {
        return R.layout.re_fragment_login_menu;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginMenuOption[] options = LoginMenuOption.values();
        int index = 0;

        // Inactive options are skipped, so if, for example, two of the enum values are active the
        // menu shows exactly those two rows in enum order.
        for(int count = options.length; index < count; ++index) {
            LoginMenuOption option = options[index];
            if (option.isActive()) {
                int titleRes = option.getTitleRes();
                String title = App.instance.getString(titleRes);
                Intrinsics.checkNotNullExpressionValue(title, "EIApplication.getApplication().getString(res)");
                Drawable icon = ContextCompat.getDrawable(getContext(), option.getIconRes());
                LoginMenuItem item = new LoginMenuItem(title, icon, new ActionClickListener(option, this));
                this.insertElement(item, null);
            }
        }

    }

    /**
     * Static so the click listener can call it with the fragment it holds; a fragment detached
     * from its activity opens nothing.
     */
    public static final void openUrl( ActionMenuFragment fragment, String url, String title, boolean openInCustomTab ) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // Custom tabs reuse the lazily created helper that onResume bound; otherwise the page
            // opens in a new TitledFragment activity.
            if (openInCustomTab) {
                CustomTabsHelper helper = (CustomTabsHelper)fragment.lazyHelper.getValue();
                Intrinsics.checkNotNullExpressionValue(activity, "it");
                CustomTabsHelper.launchCustomTab(helper, activity, url, null, null, title,
                new Attrs.WebViewLauncher(), false, null, null);
            } else {
                TitledFragment.Companion companion = TitledFragment.Companion;
                Intrinsics.checkNotNullExpressionValue(activity, "it");
                fragment.startActivity(TitledFragment.Companion.createIntent$default(activity, title, url, null,
                true, false, false, 184));
            }
        }
    }
}
