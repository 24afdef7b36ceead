package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

public final class RuleDetailActivity extends SingleFragmentActivity3 {

    public RuleDetailActivity() {
        super(RuleFragment.class, (Function1) RuleTitleProvider.INSTANCE, 0, 4);
    }

    public static final class RuleIntents {

        private RuleIntents() {
            super();
        }

        /**
         * Bit 2 of i clears rule and bit 8 clears mode, whatever values were passed; screen is
         * required. Null rule and mode are still stored in the bundle, so readers see null under
         * those keys.
         */
        public static Intent createIntent$default(Context context, RePfmRule rule, RuleFragment.RuleScreen screen, RuleFragment.RuleMode mode, int i) {
            if ((i & 2) != 0) {
                rule = null;
            }
            if ((i & 8) != 0) {
                mode = null;
            }
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(screen, "screen");

            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_PFM_RULE", (Serializable) rule);
            bundle.putSerializable("EXTRA_PFM_RULE_SCREEN", (Serializable) screen);
            bundle.putSerializable("EXTRA_PFM_RULE_MODE", (Serializable) mode);
            return SingleFragmentActivity6.Companion.createIntent(context, RuleDetailActivity.class, null, null, bundle);
        }
    }

    public static final RuleIntents intents = new RuleIntents();
}
