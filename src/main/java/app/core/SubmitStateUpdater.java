/*
 * Function object that, on invoke, enables the fragment's submit item exactly when the fragment's
 * canSubmit check passes. While no submit item is set, it does nothing.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SubmitStateUpdater extends Lambda implements Function0 {
    final PasswordFormFragment fragment;

    @Override
    public final Object invoke() {
        this.updateEnabled();
        return Unit.INSTANCE;
    }

    public final void updateEnabled() {
        Cell bindItem = PasswordFormFragment.getBindItem(this.fragment);
        if (bindItem != null) {
            bindItem.setEnabled(PasswordFormFragment.canSubmit(this.fragment));
        }
    }

    public SubmitStateUpdater(PasswordFormFragment fragment) {
        // Passes arity 0 to Lambda, matching the no-argument invoke.
        super(0);
        this.fragment = fragment;
    }
}
