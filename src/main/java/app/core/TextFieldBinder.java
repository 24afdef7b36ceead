package app.core;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

public final class TextFieldBinder extends EditTextHolder {
    public TextInputLayout inputLayout;

    public TextFieldBinder(EditText editText, TextInputLayout inputLayout, TextView errorTextView, View container) {
        super(editText, errorTextView, container);
        // Kept both as a field and as a view tag, so the layout can be reached from the field view
        // alone.
        this.inputLayout = inputLayout;
        // Tag key under which the input layout is stored on the field view
        view.setTag(458219874, inputLayout);
    }
}
