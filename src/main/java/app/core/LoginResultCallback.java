/*
 * Stream callback that ends LoginFragment2's flow on success by handing a LoginResponse back to
 * the caller.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class LoginResultCallback extends StreamHandler {
    private LoginFragment2 owner;

    LoginResultCallback(LoginFragment2 owner, ResultHandler resultPresenter, FragmentProvider loadingPresenter) {
        super(resultPresenter, loadingPresenter);
        this.owner = owner;
    }

    @Override
    public final void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
        Intrinsics.checkParameterIsNotNull(streamEntry, "streamEntry");
        Intrinsics.checkParameterIsNotNull(result, "result");
        LoginFragment2 access$getOwner$p = this.owner;
        Object response = result.getResponse();
        LoginResponse it = (LoginResponse) (!(response instanceof LoginResponse) ? null : response);
        // A null response, or one that is not a LoginResponse, falls back to the response the
        // fragment read from its launching intent, which can itself be null.
        LoginFragment2.finishWithResult(access$getOwner$p, it == null ? LoginFragment2.getLoginResponseOf(this.owner) : it);
    }
}
