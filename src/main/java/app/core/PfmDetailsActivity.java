package app.core;

import app.core.NK;
import app.core.On;
import app.core.Oo;

public final class PfmDetailsActivity extends SingleFragmentActivity {

    static final class DetailsTitleProvider extends Oo<String> implements NK<BaseActivity, String> {
        public static final DetailsTitleProvider INSTANCE = new DetailsTitleProvider();

        DetailsTitleProvider() {
            super(1);
        }

        /**
         * Always returns an empty title, so this screen shows no title text.
         */
        @Override
        public final String invoke(BaseActivity it) {
            On.AUx(it, "it");
            return "";
        }
    }

    public PfmDetailsActivity() {
        super(RedirectFragment.class, (NK) DetailsTitleProvider.INSTANCE, 0, 4);
    }

}
