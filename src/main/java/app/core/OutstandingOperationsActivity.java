/*
 * Screen that hosts OutstandingOperationsFragment and holds no logic of its own; the companion's
 * createIntent defines the extras that the fragment later reads from this activity's intent.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

public final class OutstandingOperationsActivity extends SingleFragmentActivity6 {
    public static final OutstandingOperationsCompanion companion = new OutstandingOperationsCompanion((byte) 0);

    public OutstandingOperationsActivity() {
        super(OutstandingOperationsFragment.class, null, 0, 6);
    }

    public static final class OutstandingOperationsCompanion {
        private OutstandingOperationsCompanion() {
        }

        public OutstandingOperationsCompanion(byte b) {
            this();
        }

        /**
         * Only context and card are null-checked; a null account or month is stored as a null
         * extra. EXTRA_MONTH and EXTRA_ACCOUNT_CARD must match the keys
         * OutstandingOperationsFragment reads.
         */
        public static Intent createIntent(Context context, FundingAccount account, String month, Card card) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(card, "card");
            Intent intent = new Intent(context, OutstandingOperationsActivity.class);
            intent.putExtra("EXTRA_ACCOUNT", (Serializable) account);
            intent.putExtra("EXTRA_MONTH", month);
            intent.putExtra("EXTRA_ACCOUNT_CARD", (Serializable) card);
            return intent;
        }
    }
}
