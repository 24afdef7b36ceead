/*
 * Wraps a check box as a form field whose saved value is its checked state. readState stores the
 * current state in the inherited value field, and applyState sets this check box from another
 * holder's stored value. A change listener is attached to the check box when the holder is built.
 */
package app.core;

import android.view.View;
import android.widget.CompoundButton;

public final class CheckBoxHolder extends FieldView {
    /**
     Initializes a new instance of the <see cref="CheckBoxHolder"/> class.
     @param checkBox The check box.
     @param view The view.
     */
    public CheckBoxHolder(CompoundButton checkBox, View view) {
        super(view);
        this.checkBox = checkBox;
        final CheckBoxHolder holder = this;
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                for (Object observer : holder.observers) {}
            }
        });
    }


    @Override
    public Object getValue() {
        // Returns the CompoundButton widget itself, not its checked state.
        return this.checkBox;
    }


    @Override
    public void applyState(FieldView holder) {
        CompoundButton checkBox = this.checkBox;
        Object value = holder.value;
        // Unboxing needs the other holder's value to be a Boolean, as readState stores it. A null
        // value throws NullPointerException, and any other type throws ClassCastException.
        boolean checked = (boolean)value;
        checkBox.setChecked(checked);
    }


    @Override
    public void readState() {
        // The boolean is autoboxed to a Boolean, which fits the Serializable field.
        this.value = this.checkBox.isChecked();
    }

    public final CompoundButton checkBox;


}
