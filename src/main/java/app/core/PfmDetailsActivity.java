/*
 * Hosts RedirectFragment in a single-fragment activity whose title provider returns an empty
 * string for any non-null activity. It passes 0 and 4 to the parent constructor, as the other PFM
 * single-fragment activities do.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PfmDetailsActivity extends SingleFragmentActivity6 {

    static final class DetailsTitleProvider extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
        public static final DetailsTitleProvider INSTANCE = new DetailsTitleProvider();

        DetailsTitleProvider() {
            super(1);
        }

        @Override
        public final String invoke(SingleFragmentActivity6 it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return "";
        }
    }

    public PfmDetailsActivity() {
        super(RedirectFragment.class, (Function1) DetailsTitleProvider.INSTANCE, 0, 4);
    }

}
