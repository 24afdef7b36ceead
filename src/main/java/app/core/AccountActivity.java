/*
 * Reads a FundingAccount from the launching intent's EXTRA_ACCOUNT extra and, on creation, shows
 * it in an AccountBottomSheet by handing it over under the same key in the sheet's arguments. The
 * activity sets no layout of its own; FragmentNavigator.showBottomSheet hosts the sheet.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class AccountActivity extends AppCompatActivity {
    public static final AccountActivityCompanion companion = new AccountActivityCompanion((byte) 0);
    /**
     * Resolved on the first getValue, which happens in onCreate, and cached after that; it holds
     * null when the intent or the extra is missing.
     */
    private final Lazy account = LazyKt.lazy(new AccountExtra());

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FundingAccount value = (FundingAccount) this.account.getValue();
        AccountBottomSheet fragment = new AccountBottomSheet();
        Bundle arguments = new Bundle();
        // A null account is passed on as a null argument rather than being rejected here.
        arguments.putSerializable("EXTRA_ACCOUNT", (Serializable) value);
        fragment.setArguments(arguments);
        FragmentNavigator.showBottomSheet(this, fragment, null);
    }

    public static final class AccountActivityCompanion {
        private AccountActivityCompanion() {
        }

        public AccountActivityCompanion(byte b) {
            this();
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
