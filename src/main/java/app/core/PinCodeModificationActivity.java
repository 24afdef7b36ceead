/*
 * Secure single-fragment screen for the PIN_CODE_MODIFICATION process that hosts
 * PinCodeFormFragment. Its intent builder decides whether the user reaches this screen or
 * AuthenticationActivity first.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

import kotlin.jvm.functions.Function1;

public final class PinCodeModificationActivity extends BaseSecureActivity {
    public static final Companion Companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        /**
         * Targets AuthenticationActivity only when a cached authenticated user exists, has
         * reinforced login, and the action is UPDATE_FORGOTTEN_PIN_CODE. Every other case,
         * including having no cached user, opens this activity. Both targets receive the same
         * action and unique id extras.
         */
        public static Intent newIntent(Context context, String uniqueId, PinCodeAction pinCodeAction) {
            Class cls;
            UserAccount userAccount = (UserAccount) new LoginRepositoryHelper().getCache().lookup("AUTHENTICATED_USER_CACHE_ID");
            if (userAccount != null && userAccount.hasReinforcedLogin() && pinCodeAction == PinCodeAction.UPDATE_FORGOTTEN_PIN_CODE) {
                cls = AuthenticationActivity.class;
            } else {
                cls = PinCodeModificationActivity.class;
            }
            Intent intent = new Intent(context, cls);
            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_PIN_CODE_ACTION", (Serializable) pinCodeAction);
            bundle.putString("EXTRA_UNIQUE_ID", uniqueId);
            intent.putExtras(bundle);
            return intent;
        }
    }

    public PinCodeModificationActivity() {
        super(SecurityProcess.PIN_CODE_MODIFICATION, PinCodeFormFragment.class, (Function1) null, 0, 12);
    }
}
