/*
 * Stateless dialog action, shared as INSTANCE, that only dismisses the dialog it is given and
 * ignores null.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class DismissDialogAction extends Lambda implements Function1 {
    public static final DismissDialogAction INSTANCE = new DismissDialogAction();

    @Override
    public final Object invoke(Object value) {
        invoke((ButtonDialog) value);
        return Unit.INSTANCE;
    }

    public final void invoke(ButtonDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    DismissDialogAction() {
        super(1);
    }
}
