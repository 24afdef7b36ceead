package app.core;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

public final class TextInputHolder extends EditTextHolder {
    /**
     Initializes a new instance of the <see cref="TextInputHolder"/> class.
     @param editText The edit text.
     @param editTextInputLayout The edit text input layout.
     @param renderedText The rendered text.
     @param view The view.
     */
    public TextInputHolder(EditText editText, TextInputLayout editTextInputLayout, TextView renderedText, View view) {
        super(editText, renderedText, view);

        // Stores the layout as a keyed tag on the EditText, so code holding only the field can
        // fetch it with getTag and the same key.
        this.editText.setTag(458219874, editTextInputLayout);
        
    }
}
