package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.core.ME;
import app.core.My;
import app.core.Mz;
import app.core.NI;
import app.core.Oo;

/**
 * Asks the user to confirm before launching authentication for the account found by the unique id
 * extra. It sets no layout of its own.
 */
public final class AuthenticationActivity extends AppCompatActivity {
    private final My uniqueId = (My) new Mz<>((NI) new UniqueIdExtraInitializer(), null, 2, null);

    private final class UniqueIdExtraInitializer extends Oo<String> implements NI<String> {
        @Override
        public final String invoke() {
            Intent intent = AuthenticationActivity.this.getIntent();
            return intent != null ? intent.getStringExtra("EXTRA_UNIQUE_ID") : null;
        }

        UniqueIdExtraInitializer() {
            super(0);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The transition is set in onCreate so it applies to this activity's opening.
        overridePendingTransition(2130772025, 2130772026);
        SecretKeyManager.Companion secretKeyManager = SecretKeyManager.instance;
        // The looked-up account is passed to the confirm dialog unchanged.
        UserAccount userAccount = SecretKeyManager.Companion.findUserByUniqueId((String) this.uniqueId.getValue());
        SecretKeyManager.Companion secretKeyManager2 = SecretKeyManager.instance;
        final class LaunchAuthAction extends Oo implements NI {
            @Override
            public final Object invoke() {
                launch();
                return ME.aux;
            }

            public final void launch() {
                SecretKeyManager.Companion keyManager = SecretKeyManager.instance;
                Context applicationContext = AuthenticationActivity.this.getApplicationContext();
                // Uses the application context, so the launch keeps no reference to this activity.
                SecretKeyManager.Companion.launchAuthentication(applicationContext);
            }

            LaunchAuthAction() {
                super(0);
            }
        }
        final class FinishActivityAction extends Oo implements NI {
            @Override
            public final Object invoke() {
                finishActivity();
                return ME.aux;
            }

            public final void finishActivity() {
                // Only this cancel path finishes the activity here; LaunchAuthAction itself does
                // not.
                AuthenticationActivity.this.finish();
            }

            FinishActivityAction() {
                super(0);
            }
        }
        SecretKeyManager.Companion.showConfirmDialog(this, userAccount, 2131821433, 2131821526, 2131821580, new LaunchAuthAction(), new FinishActivityAction());
    }
}
