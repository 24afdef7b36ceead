/*
 * Hosts UserWelcomeFragment through ExitConfirmActivity and switches its behaviour on one flag:
 * whether the UserWelcomeWorkflowResponse in the intent is mandatory. When it is, back navigation
 * is enabled, the toolbar's navigation icon is cleared on each resume, and the back key opens the
 * dialog from createDisconnectDialog. Otherwise the base class handles back. The flag is computed
 * once and cached.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.creatis_prod.bad.R;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

public final class WelcomeWorkflowActivity extends ExitConfirmActivity {
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * False when the intent, extras or response is missing, or when the extra is not a
     * UserWelcomeWorkflowResponse.
     */
    private final Lazy mandatoryFlow$delegate;

    public WelcomeWorkflowActivity() {
        super(UserWelcomeFragment.class, WelcomeTitleResolver.INSTANCE, 0, 4);
        Function0 mandatoryFlowInitializer = new Function0() {
            public final boolean invoke_2() {
                Bundle extras;
                Intent intent = getIntent();
                Object response = null;
                Object serializable = (intent == null || (extras = intent.getExtras()) == null) ? null : extras.getSerializable("EXTRA_USER_WELCOME_WORKFLOW_RESPONSE");
                if (serializable instanceof UserWelcomeWorkflowResponse) {
                    response = serializable;
                }
                UserWelcomeWorkflowResponse userWelcomeWorkflowResponse = (UserWelcomeWorkflowResponse) response;
                return userWelcomeWorkflowResponse != null && userWelcomeWorkflowResponse.isMandatory();
            }

            @Override
            public final Object invoke() {
                // The result is boxed so the lazy delegate can hold it; onCreate, onResume and
                // onBackPressed unbox it.
                return invoke_2() ? Boolean.TRUE : Boolean.FALSE;
            }
        };
        Intrinsics.checkNotNullParameter(mandatoryFlowInitializer, "initializer");
        this.mandatoryFlow$delegate = LazyKt.lazy(mandatoryFlowInitializer);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (((Boolean) this.mandatoryFlow$delegate.getValue()).booleanValue()) {
            FragmentNavigator.enableBackNavigation(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This runs after onCreate on every resume, so in the mandatory case the icon stays
        // hidden.
        if (((Boolean) this.mandatoryFlow$delegate.getValue()).booleanValue()) {
            Intrinsics.checkNotNullParameter(this, "$this$hideNavigationIcon");
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setNavigationIcon(null);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        if (((Boolean) this.mandatoryFlow$delegate.getValue()).booleanValue()) {
            DialogHelper.show(this, DialogHelper.createDisconnectDialog((Function0) DialogBuilderAction.INSTANCE));
            return;
        }
        // Non-mandatory flows fall through to ExitConfirmActivity's back handling.
        super.onBackPressed();
    }

    public static final class Companion {
        public Companion(byte b) {
            this();
        }

        private Companion() {
        }
    }
}
