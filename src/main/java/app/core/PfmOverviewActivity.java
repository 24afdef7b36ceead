/*
 * Hosts PfmOverviewFragment in a single-fragment activity whose title is the label_my_analysis
 * string.
 */
package app.core;

import com.creatis_prod.bad.R;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PfmOverviewActivity extends SingleFragmentActivity6 {
    static final class OverviewTitleProvider extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
        public static final OverviewTitleProvider INSTANCE = new OverviewTitleProvider();

        OverviewTitleProvider() {
            super(1);
        }

        /**
         * Reads the string through the application instance, not the activity passed in, so the
         * title is the same whichever activity is given. A null result makes the check throw.
         */
        @Override
        public final String invoke(SingleFragmentActivity6 it) {
            Intrinsics.checkNotNullParameter(it, "it");
            String string = App.instance.getString(R.string.label_my_analysis);
            Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
            return string;
        }
    }

    public PfmOverviewActivity() {
        // Passes 0 and 4 through to SingleFragmentActivity6.
        super(PfmOverviewFragment.class, (Function1) OverviewTitleProvider.INSTANCE, 0, 4);
    }
}
