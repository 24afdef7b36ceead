/*
 * Hosts a PfmRuleFragment for one PFM rule, with its title supplied by RuleTitleProvider.
 * RuleIntents.createIntent packs the rule, the screen and the mode as serializable extras under
 * fixed keys.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class RuleDetailActivity extends SingleFragmentActivity6 {

    public RuleDetailActivity() {
        super(PfmRuleFragment.class, (Function1) RuleTitleProvider.INSTANCE, 0, 4);
    }

    public static final class RuleIntents {

        private RuleIntents() {
            super();
        }

        /**
         * Screen is required. Null rule and mode are still stored in the bundle, so readers see
         * null under those keys.
         */
        public static Intent createIntent(Context context, RePfmRule rule, RuleScreen screen, RuleMode mode) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(screen, "screen");

            Bundle bundle = new Bundle();
            // Each value is cast to Serializable, so a non-null value whose type is not
            // serializable throws ClassCastException before the Intent is built.
            bundle.putSerializable("EXTRA_PFM_RULE", (Serializable) rule);
            bundle.putSerializable("EXTRA_PFM_RULE_SCREEN", (Serializable) screen);
            bundle.putSerializable("EXTRA_PFM_RULE_MODE", (Serializable) mode);
            // Unlike OperationDetailIntents, only the last bundle argument is set here.
            return SingleFragmentActivity6.Companion.createIntent(context, RuleDetailActivity.class, null, null, bundle);
        }
    }

    public static final RuleIntents intents = new RuleIntents();
}
