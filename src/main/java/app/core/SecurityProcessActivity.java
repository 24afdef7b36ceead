/*
 * Hosts the PIN flow and starts it for a result. The launcher packs the caller's bundle and the
 * security process into extras under the same keys PinCodeFragment reads back from its activity's
 * intent.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;

public final class SecurityProcessActivity extends BaseSecureActivity {
    public static final SecurityProcessLauncher Factory = new SecurityProcessLauncher((byte) 0);

    /**
     * A missing intent or extra falls back to NONE.
     */
    @Override
    public final SecurityProcess getSecurityProcess() {
        Intent intent = this.getIntent();
        SecurityProcess process = (SecurityProcess) (intent != null ? intent.getSerializableExtra("EXTRA_SECURITY_PROCESS") : null);
        return process == null ? SecurityProcess.NONE : process;
    }

    public SecurityProcessActivity() {
        super(null, PinCodeFragment.class, null, 0, 13);
    }

    public static final class SecurityProcessLauncher {
        private SecurityProcessLauncher() {
        }

        public SecurityProcessLauncher(byte marker) {
            this();
        }

        /**
         * Does nothing when the fragment is null or detached. The caller's bundle is wrapped under
         * EXTRA_BUNDLE only if non-null, while the process is always put, even when null. The
         * result comes back to this fragment with request code 101.
         */
        public static void start(Fragment fragment, Bundle bundle, SecurityProcess process) {
            if (fragment != null) {
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    Context context = (Context) activity;
                    Bundle extras = new Bundle();
                    if (bundle != null) {
                        extras.putBundle("EXTRA_BUNDLE", bundle);
                    }
                    extras.putSerializable("EXTRA_SECURITY_PROCESS", (Serializable) process);
                    fragment.startActivityForResult(SingleFragmentActivity6.Companion.createIntent(context, SecurityProcessActivity.class, null, extras, null), 101);
                }
            }
        }
    }
}
