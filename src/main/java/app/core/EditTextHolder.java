package app.core;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * editText may be null. The text watcher is attached only when it is not, and setInputKind returns
 * early for it.
 */
public class EditTextHolder extends FieldView {
    /**
     Initializes a new instance of the <see cref="EditTextHolder"/> class.
     @param editText The edit text.
     @param renderedText The rendered text.
     @param view The view.
     */
    public EditTextHolder(EditText editText, TextView renderedText, View view) {
        super(view);

        this.editText = editText;
        if (renderedText != null) {
            // Tapping the rendered text moves focus to the edit text.
            renderedText.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    EditText editTextEdit = getEditText();
                    editTextEdit.requestFocus();
                }
            }));
        }

        if (editText != null) {
            editText.addTextChangedListener((TextWatcher)(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    for (Object observer : observers) {}
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            }));
        }
    }


    @Override
    public Object getValue() {
        return this.editText.getText().toString();
    }

    public final EditText editText;

    public final EditText getEditText() {
        return this.editText;
    }

    public final String getStringValue() {
        return this.editText.getText().toString();
    }

    /**
     Sets the text.
     @param value The value.
     */
    public final void setText(String value) {
        this.editText.setText(value);
    }


    @Override
    public void applyState(FieldView holder) {
        // The source value must be a String or null. Null shows empty text.
        Object value = holder.value;
        String val = (String)value;
        this.editText.setText(val);
    }



    /**
     Reads the state.
     */
    @Override
    public void readState() {
        // Password input types are never stored.
        int inputType = this.editText.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        // The mask keeps only class and variation, so the flags are ignored: MULTILINE's type
        // becomes plain text and is stored. The types set for PASSWORD and NUMERIC_PASSWORD
        // return early, and value keeps whatever it held before.
        if (inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) || inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) || inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
            return;
        }
        this.value = getStringValue();
    }

    /**
     Sets the type of the input.
     @param inputKind Kind of the input.
     */
    public final void setInputKind(EditTextHolder.InputKind inputKind) {


        if (this.editText == null) {
            return;
        }

        // A null inputKind throws NullPointerException in this switch. DEFAULT leaves the input
        // type as it is.
        switch(inputKind) {

            case PASSWORD:
                this.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                return;
            case NUMERIC_PASSWORD:
                this.editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

                return;
            case LOGIN:
                this.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                return;
            case PHONE:
                this.editText.setInputType(InputType.TYPE_CLASS_PHONE);

                return;
            case DECIMAL:
                this.editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                return;
            case EMAIL:
                this.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

                return;
            case NUMERIC:
                this.editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);

                return;
            case MULTILINE:
                this.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                // Only MULTILINE touches the line limit, so switching to another kind later keeps
                // it unlimited.
                this.editText.setMaxLines(Integer.MAX_VALUE);

                return;
            default:
                return;
        }


    }

    public static enum InputKind {
        DEFAULT,
        LOGIN,
        PASSWORD,
        DECIMAL,
        EMAIL,
        NUMERIC,
        MULTILINE,
        NUMERIC_PASSWORD,
        PHONE;


    }
}
