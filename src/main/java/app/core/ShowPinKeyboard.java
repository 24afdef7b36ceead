package app.core;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Gives the focus to the field of a PIN cell and shows the keyboard for it; nothing happens while
 * the cell has no view.
 */
final class ShowPinKeyboard extends Lambda<Unit> implements Function0<Unit> {
    private final FormItem cell;

    ShowPinKeyboard(FormItem cell) {
        super(0);
        this.cell = cell;
    }

    @Override
    public Unit invoke() {
        EditText editText = cell.getEditText();
        if (editText != null) {
            editText.requestFocus();
            InputMethodManager keyboard = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (keyboard != null) {
                keyboard.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        return Unit.INSTANCE;
    }
}
