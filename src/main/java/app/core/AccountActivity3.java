/*
 * Single-screen account activity that shows a CreditDetailFragment for one LoanProduct. Its
 * launcher decides per account whether to build an intent for this activity or to hand off to
 * AccountTabsActivity2. When it builds its own intent, it stores the account under
 * "EXTRA_ACCOUNT". The lazy account field reads that extra back from the intent the first time it
 * is used, and onPostResume passes a non-null account to FragmentNavigator after every resume.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class AccountActivity3 extends SingleFragmentActivity6 {
    public static final AccountActivityLauncher launcher = new AccountActivityLauncher((byte) 0);
    /**
     * Computed once, on the first getValue call; it is null when the intent or the extra is
     * missing, or when the extra is not a LoanProduct.
     */
    private final Lazy account = (Lazy) LazyKt.lazy(new AccountInitializer());

    public AccountActivity3() {
        super(CreditDetailFragment.class, null, 0, 6);
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        // This runs on each resume, not only the first, so navigateTo may be called several times
        // during one activity's life; a null account skips it.
        LoanProduct loanProduct = (LoanProduct) this.account.getValue();
        if (loanProduct != null) {
            FragmentNavigator.navigateTo(this, loanProduct);
        }
    }

    public static final class AccountActivityLauncher {
        private AccountActivityLauncher() {
        }

        /** Opens the tabbed screen when the account has a web id or zeroing, the single screen otherwise. */
        public static Intent createIntent(Context context, LoanProduct account) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(account, "account");
            String webid = account.webid;
            boolean hasWebid;
            if (webid != null && webid.length() > 0) {
                hasWebid = true;
            } else {
                hasWebid = false;
            }

            if (!hasWebid) {
                ContractDetails sep = account.getSep();
                // Example: a null or empty webid with no contract details reaches buildIntent; the
                // same account with hasZeroing true falls through to the tabs intent.
                if (sep == null || !sep.getHasZeroing()) {
                    AccountActivityLauncher ownLauncher = AccountActivity3.launcher;
                    return buildIntent(context, account);
                }
            }

            AccountTabsActivity2.AccountTabsLauncher tabsLauncher = AccountTabsActivity2.launcher;
            return AccountTabsActivity2.AccountTabsLauncher.createIntent(context, account);
        }

        private static Intent buildIntent(Context context, LoanProduct account) {
            Bundle bundle = new Bundle();
            Intrinsics.checkNotNullParameter(bundle, "$this$withSerializableExtra");
            String key = "EXTRA_ACCOUNT";
            Intrinsics.checkNotNullParameter(key, "key");
            // The cast throws ClassCastException if the LoanProduct instance is not Serializable;
            // the key matches the one AccountInitializer reads.
            bundle.putSerializable("EXTRA_ACCOUNT", (Serializable) account);
            SingleFragmentActivity6.Companion companion = SingleFragmentActivity6.Companion;
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(AccountActivity3.class, "activityClass");
            return SingleFragmentActivity6.Companion.createIntent$default(context, AccountActivity3.class, null, bundle, bundle);
        }

        public AccountActivityLauncher(byte marker) {
            this();
        }
    }

    private final class AccountInitializer extends Lambda<LoanProduct> implements Function0<LoanProduct> {
        AccountInitializer() {
            super(0);
        }

        @Override
        public final LoanProduct invoke() {
            Intent intent = AccountActivity3.this.getIntent();
            Serializable serializableExtra;
            if (intent != null) {
                serializableExtra = intent.getSerializableExtra("EXTRA_ACCOUNT");
            } else {
                serializableExtra = null;
            }

            // A value of any other type is treated like a missing one rather than throwing.
            return (LoanProduct) (serializableExtra instanceof LoanProduct ? serializableExtra : null);
        }
    }
}
