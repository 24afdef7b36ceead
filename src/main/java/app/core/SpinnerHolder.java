package app.core;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

public final class SpinnerHolder<T> extends FieldView {
    public boolean selectionChanged = false;
    public Spinner spinner;


    /**
     * The selected adapter item is cast to T without a check. Returns null when nothing is
     * selected.
     */
    @Override
    public T getValue() {
        Object result;
        result = this.spinner.getSelectedItem();
        return (T) result;
    }


    @Override
    public void applyState(FieldView holder) {
        Spinner spinnerField = this.spinner;
        Object value = holder.value;
        // Expects an Integer position, the form readState stores. Null throws NullPointerException
        // on unboxing.
        int intValue = ((Integer)value).intValue();
        spinnerField.setSelection(intValue);
    }


    @Override
    public void readState() {
        Spinner spinnerField = this.spinner;
        // Nothing selected gives AdapterView.INVALID_POSITION, which is -1.
        int selection = spinnerField.getSelectedItemPosition();
        this.value = selection;

    }

    /**
     Gets the string value.
     @return The  value.
     */
    public final Object getStringValue() {
        // Returns the selected item's toString, or null when nothing is selected. getValue is read
        // twice.
        Object result = null;
        if (getValue() != null) {
            result = getValue().toString();
        }
        return result;
    }

    /**
     Initializes a new instance of the <see cref="SpinnerHolder"/> class.
     @param spinner The spinner.
     @param renderedSpinner The rendered spinner.
     @param view The view.
     */
    public SpinnerHolder(Spinner spinner, TextView renderedSpinner, View view) {
        super(view);
        this.spinner = spinner;
    }

    public interface SelectionCallback<T1> {
        void onSelected(T1 o1);
    }



}
