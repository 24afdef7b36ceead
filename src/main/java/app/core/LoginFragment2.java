/*
 * Login confirmation screen that decides, when the user goes back, which login stream to show, and
 * then finishes its activity with the login response. The LoginResponse passed in the launching
 * intent is read lazily, once. It is shared by navigateBack and by LoginResultCallback, which
 * reaches it through getLoginResponseOf. showStream subscribes that callback, which ends the flow
 * by calling finishWithResult.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class LoginFragment2 extends ConfirmationFragment {
    /**
     * Lazy holder of the intent's LoginResponse; it is null when there is no activity, no extras,
     * or an extra of another type.
     */
    private final Lazy loginResponse$delegate;

    public LoginFragment2() {
        // reads the login response handed over by the calling activity
        final class LoginResponseInitializer extends Lambda<LoginResponse> implements Function0<LoginResponse> {
            @Override
            public final LoginResponse invoke() {
                Activity activity = LoginFragment2.this.getActivity();
                Intent intent;
                Bundle extras;
                Serializable value;
                if (activity != null && (intent = activity.getIntent()) != null && (extras = intent.getExtras()) != null) {
                    value = extras.getSerializable("EXTRA_LOGIN_RESPONSE");
                } else {
                    value = null;
                }
                return (LoginResponse) (value instanceof LoginResponse ? value : null);
            }

            LoginResponseInitializer() {
                super(0);
            }
        }
        Function0 initializer = new LoginResponseInitializer();
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        loginResponse$delegate = LazyKt.lazy(initializer);
    }

    @Override
    public final void navigateBack() {
        LoginRepositoryHelper service = new LoginRepositoryHelper();
        // The labelled block lets either reinforced-login test fall through to the default stream
        // with a single break.
        checkWorkflows: {
            if (!FeatureGate.isInReinforcedLogin()) {
                UserAccount userAccount = (UserAccount) service.getCache().lookup("AUTHENTICATED_USER_CACHE_ID");
                // With the gate off, only a cached authenticated user who has reinforced login
                // goes on to the workflow check.
                if (userAccount == null || !userAccount.hasReinforcedLogin()) {
                    break checkWorkflows;
                }
            }
            LoginResponse loginResponse = (LoginResponse) this.loginResponse$delegate.getValue();
            if (loginResponse != null) {
                List loginWorkflows = loginResponse.getLoginWorkflows();
                // Only a present but empty workflow list chooses the reinforced-login stream; a
                // null list, a non-empty list or a missing response all fall through to the
                // workflow fetch below.
                if (loginWorkflows != null && loginWorkflows.isEmpty()) {
                    showStream(service.reinforcedLoginStream());
                    return;
                }
            }
        }
        // Default path: fetch the login workflows through the repository helper, with no stream
        // id.
        showStream(new EntryObservable((EntityId) null, LoginRepositoryHelper.fetchLoginWorkflows(service), false, 5));
    }

    private final void showStream(EntryObservable streamId) {
        HotStreamCache cache = HotStreamCache.INSTANCE;
        Fragment fragment = this;
        // Presenters bound to this fragment show errors and loading, and a success goes to
        // LoginResultCallback.
        HotStreamCache.subscribe(streamId, new LoginResultCallback(this, new ErrorDialogPresenter(fragment), new LoadingPresenter(fragment)));
    }

    public static final void finishWithResult(LoginFragment2 fragment, LoginResponse response) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_LOGIN_RESPONSE", (Serializable) response);
            activity.setResult(Activity.RESULT_OK, intent);
        }
        // requireActivity throws IllegalStateException when the fragment is detached, so this must
        // run while attached; the result itself is only set when an activity exists.
        fragment.requireActivity().finish();
    }

    public static final LoginResponse getLoginResponseOf(LoginFragment2 fragment) {
        return (LoginResponse) fragment.loginResponse$delegate.getValue();
    }
}
