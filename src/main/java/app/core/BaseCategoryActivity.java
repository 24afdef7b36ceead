/*
 * Gives single-fragment activities a look coloured after a PfmCategory. A subclass passes a
 * function that derives the category from the activity. onCreate calls that function after the
 * parent's onCreate has run and hands the result to Companion.applyCategoryTheme. That method sets
 * the app bar background, the status bar colour and the collapsing toolbar's content scrim from
 * the category. A null category leaves all three as they were.
 */
package app.core;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseCategoryActivity extends SingleFragmentActivity6 {
    /**
     * Invoked with this activity in onCreate, not at construction time, so it may read state the
     * activity only has once it is created.
     */
    private final Function1<SingleFragmentActivity6, PfmCategory> categoryProvider;
    public static final Companion Companion = new Companion((byte) 0);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate. The theming step looks views up by id and skips any it does
        // not find, so it does nothing visible if the views are not yet in place.
        Companion.applyCategoryTheme((Activity) this, this.categoryProvider.invoke(this));
    }

    public BaseCategoryActivity(Class<? extends Fragment> fragmentClass, Function1<? super SingleFragmentActivity6, PfmCategory> category,
            Function1<? super SingleFragmentActivity6, ? extends CharSequence> titleProvider, int layoutResId) {
        super(fragmentClass, titleProvider, layoutResId);
        Intrinsics.checkNotNullParameter(fragmentClass, "fragmentClass");
        Intrinsics.checkNotNullParameter(category, "category");
        // The wildcard function type is narrowed for storage; it is only ever invoked with this
        // activity.
        this.categoryProvider = (Function1<SingleFragmentActivity6, PfmCategory>) category;
    }

    // Bit 4 of the mask drops the title provider, bit 8 selects the default layout.
    public BaseCategoryActivity(Class fragmentClass, Function1 category, Function1 titleProvider, int layoutResId, int mask) {
        // Example: mask 8 with layoutResId 0 keeps the title provider and uses the light
        // single-fragment layout; mask 12 drops the title provider and also uses the light layout.
        this(fragmentClass, category, (mask & 4) != 0 ? null : titleProvider,
                (mask & 8) != 0 ? R.layout.re_activity_layout_single_fragment_light : layoutResId);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        /**
         * Each step is guarded on its own: a null activity, a missing app bar, a null window or a
         * missing collapsing toolbar skips only that step. The status bar is set only on API 21 or
         * later, where Window.setStatusBarColor exists. A start colour of -1 falls back to a fixed
         * colour resource read through the application context.
         */
        public static void applyCategoryTheme(Activity activity, PfmCategory category) {
            if (category != null) {
                AppBarLayout appBarLayout;
                if (activity != null) {
                    appBarLayout = (AppBarLayout) activity.findViewById(R.id.app_bar_layout);
                } else {
                    appBarLayout = null;
                }
                if (appBarLayout != null) {
                    appBarLayout.setBackground(PfmUtils.createCategoryBackground(category));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activity != null) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        window.setStatusBarColor(category.getStartColor() == -1
                                ? ContextCompat.getColor(PfmUtils.getAppContext(), 2131099800) : category.getStartColor());
                    }
                }
                if (activity != null) {
                    CollapsingToolbarLayout cToolbar = (CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar);
                    if (cToolbar != null) {
                        cToolbar.setContentScrim(PfmUtils.createCategoryBackground(category));
                    }
                }
            }
        }
    }
}
