/*
 * Shared through INSTANCE as the hide-keyboard action in BaseFormFragment's configs.
 */
package app.core;

import android.view.View;
import android.widget.EditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Keyboard action that only hides the soft keyboard.
 */
final class HideKeyboardAction extends Lambda<Unit> implements Function1<EditText, Unit> {
    public static final HideKeyboardAction INSTANCE = new HideKeyboardAction();

    HideKeyboardAction() {
        super(1);
    }

    @Override
    public Unit invoke(EditText it) {
        // The field is passed as a View together with its own context; a null field throws at
        // getContext.
        View view = it;
        KeyboardUtils.hideKeyboard(view, view.getContext());
        return Unit.INSTANCE;
    }
}
