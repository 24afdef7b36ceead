/*
 * Hosts PfmFilteredOperationsFragment in a single-fragment activity, handing the parent
 * constructor a title provider together with 0 and 4. The title provider is one shared stateless
 * instance.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PfmCategoriesActivity extends SingleFragmentActivity6 {
    public static final Companion Companion = new Companion((byte) 0);

    static final class CategoriesTitleProvider extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
        public static final CategoriesTitleProvider INSTANCE = new CategoriesTitleProvider();

        CategoriesTitleProvider() {
            super(1);
        }

        /**
         * Throws if given a null activity; otherwise returns the empty string whichever activity
         * is passed, so the title is never read from resources here.
         */
        @Override
        public final String invoke(SingleFragmentActivity6 it) {
            Intrinsics.checkNotNullParameter(it, "it");
            String string = "";
            Intrinsics.checkNotNullExpressionValue(string, "it.getString(R.string.pfm_ope_title)");
            return string;
        }
    }

    public PfmCategoriesActivity() {
        super(PfmFilteredOperationsFragment.class, (Function1) CategoriesTitleProvider.INSTANCE, 0, 4);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
