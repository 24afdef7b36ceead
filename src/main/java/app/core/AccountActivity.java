package app.core;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;

/**
 * Shows AccountBottomSheet and passes on the intent's account under the same "EXTRA_ACCOUNT" key.
 */
public final class AccountActivity extends AppCompatActivity {
    public static final AccountActivityCompanion companion = new AccountActivityCompanion((byte) 0);
    private final Lazy account = new LazyImpl(new AccountExtra(), null, 2, null);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Null when the intent lacks the extra. The sheet then receives a null account.
        Account3 value = (Account3) this.account.getValue();
        AccountBottomSheet fragment = new AccountBottomSheet();
        Bundle arguments = new Bundle();
        arguments.putSerializable("EXTRA_ACCOUNT", (Serializable) value);
        fragment.setArguments(arguments);
        FragmentNavigator.showScreen(this, fragment, null);
    }

    public static final class AccountActivityCompanion {
        private AccountActivityCompanion() {
        }

        public AccountActivityCompanion(byte b) {
            this();
        }
    }

    private final class AccountExtra extends Lambda<Account3> implements Function0<Account3> {
        AccountExtra() {
            super(0);
        }

        @Override
        public final Account3 invoke() {
            Intent intent = getIntent();
            // The cast throws if "EXTRA_ACCOUNT" holds another type.
            return (Account3) (intent != null ? intent.getSerializableExtra("EXTRA_ACCOUNT") : null);
        }
    }
}
