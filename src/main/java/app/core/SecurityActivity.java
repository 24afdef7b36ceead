/*
 * Runs the security step of a transaction as an activity that hosts SecurityFragment.
 * Launcher.start builds the launch intent and opens it for a result from a calling fragment. The
 * intent carries two bundles: activity extras with the transaction process and the matching
 * security process, and fragment arguments with the transaction data. The activity reads its
 * extras back on demand. The LOGIN process changes how exit is handled.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class SecurityActivity extends BaseSecureActivity {
    public static final Launcher launcher = new Launcher((byte) 0);
    /**
     * Read on first use, so the intent is read only after the activity has one; holds null if the
     * extra is missing or is not a TransactionProcess.
     */
    private final Lazy processType;

    public SecurityActivity() {
        super(null, SecurityFragment.class, null, 0, 13);
        Function0<TransactionProcess> processInitializer = () -> {
            Object extra;
            Intent intent = this.getIntent();
            if (intent != null) {
                extra = intent.getSerializableExtra("EXTRA_TRANSACTION_PROCESS");
            } else {
                extra = null;
            }
            // Any other type of value in the extra becomes null rather than causing a failed cast.
            if (!(extra instanceof TransactionProcess)) {
                extra = null;
            }
            return (TransactionProcess) extra;
        };
        Intrinsics.checkNotNullParameter(processInitializer, "initializer");
        this.processType = (Lazy) LazyKt.lazy(processInitializer);
    }

    @Override
    public SecurityProcess getSecurityProcess() {
        Intent intent = getIntent();
        // Falls back to NONE when there is no intent or no EXTRA_SECURITY_PROCESS, so callers
        // never get null.
        SecurityProcess securityProcess = (SecurityProcess) (intent != null ? intent.getSerializableExtra("EXTRA_SECURITY_PROCESS") : null);
        return securityProcess == null ? SecurityProcess.NONE : securityProcess;
    }

    @Override
    public void showExitConfirmation() {
        // Only the LOGIN process shows the base confirmation; every other process, and a null
        // process from a missing extra, closes the activity at once.
        if ((TransactionProcess) this.processType.getValue() != TransactionProcess.LOGIN) {
            finish();
        } else {
            super.showExitConfirmation();
        }
    }

    /**
     * Has no body, so nothing runs when the base class calls this hook.
     */
    @Override
    public void applyExitAnimation() {
    }

    public static final class Launcher {
        private Launcher() {}

        public Launcher(byte b) {
            this();
        }

        public static void start(Fragment fragment, boolean isConfirmed, String uniqueId, TransactionDetails transaction, TransactionEnvelope inAppTransaction, TransactionRequest.TransactionChannel channel, TransactionProcess transactionProcess) {
            Intrinsics.checkNotNullParameter(transactionProcess, "transactionProcess");
            // Does nothing when the fragment is null or not attached to an activity, since
            // startActivityForResult would then have no host.
            if (fragment != null && fragment.getActivity() != null) {
                Launcher launcher = SecurityActivity.launcher;
                // Request code 101 marks this result when it comes back to the fragment's
                // onActivityResult.
                fragment.startActivityForResult(buildIntent(uniqueId, isConfirmed, inAppTransaction, channel, transaction, transactionProcess), 101);
            }
        }

        private static Intent buildIntent(String uniqueId, boolean isConfirmed, TransactionEnvelope inAppTransaction, TransactionRequest.TransactionChannel channel, TransactionDetails transaction, TransactionProcess transactionProcess) {
            SingleFragmentActivity6.Companion factory = SingleFragmentActivity6.Companion;
            App application = App.instance;
            Intrinsics.checkNotNullExpressionValue(application, "EIApplication.getApplication()");
            // Uses the application rather than the fragment's activity as the context for building
            // the intent.
            Context context = application;
            Bundle extras = new Bundle();
            Serializable process = (Serializable) transactionProcess;
            extras.putSerializable("EXTRA_TRANSACTION_PROCESS", process);
            // Derives the security process from the transaction process: LOGIN gives
            // LOGIN_TRANSACTION_PROCESSING, and IN_APP or WEB give
            // SECURITY_TRANSACTION_PROCESSING; getSecurityProcess reads it back.
            extras.putSerializable("EXTRA_SECURITY_PROCESS", transactionProcess == TransactionProcess.LOGIN ? SecurityProcess.LOGIN_TRANSACTION_PROCESSING : SecurityProcess.SECURITY_TRANSACTION_PROCESSING);
            // This second bundle is passed as the fragment arguments, separate from the activity
            // extras above.
            Bundle arguments = new Bundle();
            arguments.putSerializable("EXTRA_TRANSACTION", (Serializable) transaction);
            arguments.putBoolean("EXTRA_IS_TRANSACTION_CONFIRMED", isConfirmed);
            arguments.putString("EXTRA_UNIQUE_ID", uniqueId);
            arguments.putSerializable("EXTRA_SECURING_REQUEST_RESULT", (Serializable) inAppTransaction);
            // The process is written into both bundles, so the activity (through processType) and
            // the hosted fragment can each read it from their own bundle.
            arguments.putSerializable("EXTRA_TRANSACTION_PROCESS", process);
            arguments.putSerializable("EXTRA_CHANNEL", (Serializable) channel);
            return SingleFragmentActivity6.Companion.createIntent(context, SecurityActivity.class, null, extras, arguments);
        }
    }
}
