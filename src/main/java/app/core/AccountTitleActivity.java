/*
 * Hosts AccountCardsFragment through SingleFragmentActivity6 and titles the screen with the name
 * of the account found in the EXTRA_ACCOUNT extra. Callers build the launch intent with the
 * companion's createIntent, which stores the account and a month string; this activity reads only
 * the account back. The account is resolved lazily from getIntent, once, when onCreate first needs
 * it.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

public final class AccountTitleActivity extends SingleFragmentActivity6 {
    public static final AccountTitleCompanion companion = new AccountTitleCompanion((byte) 0);
    private final Lazy account;

    public AccountTitleActivity() {
        super(AccountCardsFragment.class, null, 0, 6);
        // Building the lazy here is safe because getIntent is only called later, on the first
        // getValue in onCreate.
        account = LazyKt.lazy(new AccountExtra());
    }

    @Override
    public final void onCreate(Bundle bundle) {
        String name;
        String title;
        super.onCreate(bundle);
        FundingAccount fundingAccount = (FundingAccount) this.account.getValue();
        // A missing account or a null name leaves title null, and that null is passed to setTitle
        // unchanged.
        if (fundingAccount != null && (name = fundingAccount.name) != null) {
            title = TextFormatting.toLowerCaseButFirstLetter(name);
        } else {
            title = null;
        }
        setTitle(title);
    }

    public static final class AccountTitleCompanion {
        private AccountTitleCompanion() {
        }

        public AccountTitleCompanion(byte b) {
            this();
        }

        /**
         * Every parameter is null-checked, so a null context, account or month throws before an
         * intent is built. The account goes in as a Serializable under EXTRA_ACCOUNT and the month
         * under EXTRA_MONTH, the keys the receiving side reads.
         */
        public static Intent createIntent(Context context, FundingAccount account, String month) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(account, "account");
            Intrinsics.checkNotNullParameter(month, "month");
            Intent intent = new Intent(context, AccountTitleActivity.class);
            intent.putExtra("EXTRA_ACCOUNT", (Serializable) account);
            intent.putExtra("EXTRA_MONTH", month);
            return intent;
        }
    }

    private final class AccountExtra extends Lambda<FundingAccount> implements Function0<FundingAccount> {
        AccountExtra() {
            super(0);
        }

        @Override
        public final FundingAccount invoke() {
            Intent intent = getIntent();
            return (FundingAccount) (intent != null ? intent.getSerializableExtra("EXTRA_ACCOUNT") : null);
        }
    }
}
