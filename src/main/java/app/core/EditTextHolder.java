package app.core;

import android.text.Editable;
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
        int inputType = this.editText.getInputType() & 0xfff;
        // Masking with 0xfff keeps only class and variation, so the flags are ignored. MULTILINE's
        // 131073 becomes 1 and is stored. 129 and 18, as set for PASSWORD and NUMERIC_PASSWORD,
        // return early, and value keeps whatever it held before.
        if (inputType == 129 || inputType == 225 || inputType == 18) {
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
                this.editText.setInputType(129);

                return;
            case NUMERIC_PASSWORD:
                this.editText.setInputType(18);

                return;
            case LOGIN:
                this.editText.setInputType(145);

                return;
            case PHONE:
                this.editText.setInputType(3);

                return;
            case DECIMAL:
                this.editText.setInputType(8194);

                return;
            case EMAIL:
                this.editText.setInputType(33);

                return;
            case NUMERIC:
                this.editText.setInputType(4098);

                return;
            case MULTILINE:
                this.editText.setInputType(131073);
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
