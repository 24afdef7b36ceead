/*
 * Shows a confirmation dialog for the account that matches the unique id in the launch intent,
 * then either starts authentication through SecretKeyManager.KeyStoreHelper or closes itself. The
 * id is read lazily from the EXTRA_UNIQUE_ID extra, and the account is looked up once in onCreate.
 * The dialog gets two callbacks built as local Lambda classes: the first runs checkAndLaunchAuth
 * with the application context, and the second calls finish().
 * PinCodeModificationActivity.Companion.newIntent sends the user here when the cached user has
 * reinforced login and the action is UPDATE_FORGOTTEN_PIN_CODE.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.LazyKt;

public final class AuthenticationActivity extends AppCompatActivity {
    /**
     * Evaluated on the first getValue(), in onCreate. It yields null when the intent or the extra
     * is missing, and that null is passed to findUserByUniqueId unchanged.
     */
    private final Lazy uniqueId = LazyKt.lazy((Function0) new UniqueIdExtraInitializer());

    private final class UniqueIdExtraInitializer extends Lambda<String> implements Function0<String> {
        @Override
        public final String invoke() {
            Intent intent = AuthenticationActivity.this.getIntent();
            return intent != null ? intent.getStringExtra("EXTRA_UNIQUE_ID") : null;
        }

        UniqueIdExtraInitializer() {
            // Arity zero, matching Function0.
            super(0);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Uses the same fade pair that BaseSecureActivity applies when it finishes.
        overridePendingTransition(R.anim.security_fade_in, R.anim.security_fade_out);
        SecretKeyManager.KeyStoreHelper secretKeyManager = SecretKeyManager.KeyStoreHelper;
        UserAccount userAccount = SecretKeyManager.KeyStoreHelper.findUserByUniqueId((String) this.uniqueId.getValue());
        SecretKeyManager.KeyStoreHelper secretKeyManager2 = SecretKeyManager.KeyStoreHelper;
        final class LaunchAuthAction extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                launch();
                return Unit.INSTANCE;
            }

            public final void launch() {
                SecretKeyManager.KeyStoreHelper keyManager = SecretKeyManager.KeyStoreHelper;
                Context applicationContext = AuthenticationActivity.this.getApplicationContext();
                // Passes the application context rather than this activity.
                SecretKeyManager.KeyStoreHelper.checkAndLaunchAuth(applicationContext);
            }

            LaunchAuthAction() {
                super(0);
            }
        }
        final class FinishActivityAction extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                finishActivity();
                return Unit.INSTANCE;
            }

            public final void finishActivity() {
                AuthenticationActivity.this.finish();
            }

            FinishActivityAction() {
                super(0);
            }
        }
        SecretKeyManager.KeyStoreHelper.showConfirmDialog(this, userAccount, 2131821433, 2131821526, 2131821580, new LaunchAuthAction(), new FinishActivityAction());
    }
}
