package app.core;

import app.core.NK;
import app.core.On;
import app.core.Oo;

public final class PfmCategoriesActivity extends SingleFragmentActivity {
    public static final Companion Companion = new Companion((byte) 0);

    /**
     * Always returns an empty title. The activity passed in is checked for null but otherwise
     * unused.
     */
    static final class CategoriesTitleProvider extends Oo<String> implements NK<BaseActivity, String> {
        public static final CategoriesTitleProvider INSTANCE = new CategoriesTitleProvider();

        CategoriesTitleProvider() {
            super(1);
        }

        @Override
        public final String invoke(BaseActivity it) {
            On.AUx(it, "it");
            String string = "";
            On.aUx(string, "it.getString(R.string.pfm_ope_title)");
            return string;
        }
    }

    public PfmCategoriesActivity() {
        super(PfmCategoriesFragment.class, (NK) CategoriesTitleProvider.INSTANCE, 0, 4);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
