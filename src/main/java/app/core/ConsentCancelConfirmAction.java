/*
 * Dialog action that dismisses the dialog and finishes the fragment's activity with
 * RESULT_CANCELED, by passing both to ConsentFragment.dismissAndFinish.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class ConsentCancelConfirmAction extends Lambda implements Function1 {
    final ConsentCancelAction cancelAction;

    @Override
    public final Object invoke(Object value) {
        invoke((ButtonDialog) value);
        return Unit.INSTANCE;
    }

    public final void invoke(ButtonDialog dialog) {
        ConsentFragment.dismissAndFinish(cancelAction.fragment, dialog);
    }

    ConsentCancelConfirmAction(ConsentCancelAction cancelAction) {
        super(1);
        this.cancelAction = cancelAction;
    }
}
