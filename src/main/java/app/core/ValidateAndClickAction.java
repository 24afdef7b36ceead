/*
 * Callback that takes the password EditText. If the fragment can submit, it calls performClick on
 * the submit item's view, which runs that view's click listener. With no item, no view, or a blank
 * field, it does nothing.
 */
package app.core;

import android.view.View;
import android.widget.EditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ValidateAndClickAction extends Lambda implements Function1 {
    final PasswordFormFragment fragment;

    @Override
    public final Object invoke(Object value) {
        this.invoke((EditText) value);
        return Unit.INSTANCE;
    }

    public final void invoke(EditText it) {
        if (PasswordFormFragment.canSubmit(this.fragment)) {
            Cell bindItem = PasswordFormFragment.getBindItem(this.fragment);
            if (bindItem != null) {
                View view = bindItem.view;
                if (view != null) {
                    view.performClick();
                }
            }
        }
    }

    ValidateAndClickAction(PasswordFormFragment fragment) {
        // Passes arity 1 to Lambda, matching the single EditText argument.
        super(1);
        this.fragment = fragment;
    }
}
