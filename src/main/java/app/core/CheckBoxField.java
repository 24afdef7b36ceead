/*
 * Binds a boolean form value to a CompoundButton found by inputId inside the field's inflated
 * view. Reads, writes and title updates each look the button up again and do nothing, or give
 * null, while no view exists. createView sends checked changes to the shared valueListeners and,
 * when the root differs from the button, makes a tap on the root toggle it.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public class CheckBoxField extends RibSource {
    @Override
    public final View getInput() {
        View root = this.view;
        // Returns null while no view has been created.
        return (View)(root != null ? (CompoundButton)root.findViewById(this.inputId) : null);
    }

    @Override
    public final void setInputValue(Object value) {
        Boolean checked = (Boolean) value;
        View root = this.view;
        CompoundButton checkBox = root != null ? (CompoundButton) root.findViewById(inputId) : null;
        if (checkBox != null) {
            // A null value counts as unchecked, because only Boolean.TRUE matches here.
            checkBox.setChecked(Intrinsics.areEqual(checked, Boolean.TRUE));
        }
    }

    public CheckBoxField(int inputId, boolean defaultValue, String title) {
        super(inputId, title, defaultValue, null, 0, 0, 0, 0, 248);
    }

    @Override
    public final void setTitleText(String value) {
        super.setTitleText(value);
        View root = this.view;
        // CompoundButton is a TextView, so the title is shown as the button's own label after the
        // base class has handled it.
        TextView checkBox = (TextView)(root != null ? (CompoundButton)root.findViewById(this.inputId) : null);
        if (checkBox != null) {
            checkBox.setText(value);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View parent = super.createView(inflater, viewGroup);


        View root = this.view;
        CompoundButton checkBox = root != null ? (CompoundButton) root.findViewById(this.inputId) : null;

        if (checkBox != null) {
            CheckBoxField checkBoxField = this;
            // Every change is sent as a Boolean to each registered value listener. This covers a
            // tap, a setChecked call and the root toggle below.
            checkBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(new CompoundButton.OnCheckedChangeListener() {
                public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Iterator iterator = ((Iterable)checkBoxField.valueListeners).iterator();

                    while(iterator.hasNext()) {
                        Function1 listener = (Function1)iterator.next();
                        listener.invoke(isChecked);
                    }

                }
            }));
        }

        View clickableView = this.view;
        View input = clickableView != null ? (CompoundButton) clickableView.findViewById(inputId) : null;
        // When the inflated root is the button itself, it already toggles on tap; a second click
        // listener that also toggles would undo each tap.
        if (!Intrinsics.areEqual(parent, input)) {
            CheckBoxField checkBoxField = this;
            parent.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                public final void onClick(View clicked) {
                    View fieldRoot = checkBoxField.view;
                    CompoundButton checkbox = fieldRoot != null ? (CompoundButton) fieldRoot.findViewById(inputId) : null;
                    if (checkbox != null) {
                        checkbox.toggle();
                    }
                }
            }));
        }

        // Marks the root clickable so taps reach it even when no click listener was set above.
        parent.setClickable(true);
        return parent;
    }

    @Override
    public final Object readInputValue() {
        View root = this.view;
        CompoundButton checkBox;
        if (root != null) {
            checkBox = (CompoundButton)root.findViewById(inputId);
        } else {
            checkBox = null;
        }
        // Gives null, not false, when the view or the button is missing. Null therefore differs
        // from an unchecked box.
        return checkBox != null ? Boolean.valueOf(checkBox.isChecked()) : null;
    }


}
