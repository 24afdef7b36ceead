package app.core;

import com.creatis_prod.bad.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Activity hosting RibListFragment, titled from the rib_tab_title string resource.
 */
public final class RibActivity extends SingleFragmentActivity6 {
    public RibActivity() {
        super(RibListFragment.class, RibTitle.INSTANCE, 0, 4);
    }

    /**
     * The title is read from the application's resources.
     */
    static final class RibTitle extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
        static final RibTitle INSTANCE = new RibTitle();

        RibTitle() {
            super(1);
        }

        @Override
        public final String invoke(SingleFragmentActivity6 activity) {
            return App.application.getString(R.string.rib_tab_title);
        }
    }
}
