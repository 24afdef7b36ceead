/*
 * The confirm callback that ForgotPinAction passes to showConfirmDialog. Invoking it calls
 * checkAndLaunchAuth with the context of the TransactionCheckFragment reached through that
 * ForgotPinAction.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ShowDialogAction extends Lambda implements Function0 {
    final ForgotPinAction action;

    ShowDialogAction(ForgotPinAction action) {
        super(0);
        this.action = action;
    }

    @Override
    public final Object invoke() {
        launchAuth();
        return Unit.INSTANCE;
    }

    public final void launchAuth() {
        SecretKeyManager.KeyStoreHelper.checkAndLaunchAuth(this.action.fragment.getContext());
    }
}
