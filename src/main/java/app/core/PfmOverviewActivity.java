package app.core;

import com.creatis_prod.bad.R;

import app.core.NK;
import app.core.On;
import app.core.Oo;

public final class PfmOverviewActivity extends SingleFragmentActivity {
    /**
     * The title comes from the application instance, so it does not depend on the activity passed
     * in.
     */
    static final class OverviewTitleProvider extends Oo<String> implements NK<BaseActivity, String> {
        public static final OverviewTitleProvider INSTANCE = new OverviewTitleProvider();

        OverviewTitleProvider() {
            super(1);
        }

        @Override
        public final String invoke(BaseActivity it) {
            On.AUx(it, "it");
            String string = BaseApplication.instance.getString(R.string.label_my_analysis);
            On.aUx(string, "EIApplication.getApplication().getString(res)");
            return string;
        }
    }

    public PfmOverviewActivity() {
        // Passes 0 and 4 through to SingleFragmentActivity.
        super(PfmOverviewFragment.class, (NK) OverviewTitleProvider.INSTANCE, 0, 4);
    }
}
