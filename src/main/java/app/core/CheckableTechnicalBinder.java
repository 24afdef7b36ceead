/*
 * Adds a checkbox to a technical-details row: the constructor finds the checkbox and chevron,
 * listens for check changes and hands both views to a CheckboxController. Show and enable flags
 * set through CheckboxControl are only stored, and they reach the views when bind refreshes the
 * checkbox for the bound item. A user toggle runs performAction only while the checkbox is
 * enabled.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;

public final class CheckableTechnicalBinder extends TechnicalDetailsBinder implements CompoundButton.OnCheckedChangeListener, CheckboxControl {

    private CheckBox checkBox;
    private View chevron;
    private final CheckboxController checkboxController;

    public CheckableTechnicalBinder(Context context, Fragment fragment, int position) {
        super(context, fragment, position);
        this.checkBox = this.findViewById(R.id.spid_technical_checkbox);
        this.chevron = this.findViewById(R.id.spid_technical_chevron);
        CheckBox checkBox = this.checkBox;
        if (checkBox != null) {
            checkBox.setOnCheckedChangeListener(this);
        }

        // Built after the lookups, so the controller holds the same checkbox and chevron
        // references as this binder, either of which may be null.
        this.checkboxController = new CheckboxController(this.checkBox, this.chevron);
    }

    @Override
    public void bind(ItemWrapper listItem, ItemWrapper listItem2, ItemWrapper listItem3, ItemViewHolder itemViewHolder, PageProvider pageProvider) {
        super.bind(listItem, listItem2, listItem3, itemViewHolder, pageProvider);
        this.checkboxController.updateCheckbox(listItem);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (checkBox.isEnabled()) {
            this.performAction();
        }
    }

    @Override
    public boolean isCheckable() {
        return true;
    }

    @Override
    public void onCheckedChanged2(boolean isChecked) {
        if (this.checkBox != null) {
            // The listener is detached around setChecked so that this state change does not reach
            // onCheckedChanged and run performAction.
            this.checkBox.setOnCheckedChangeListener(null);
            this.checkBox.setChecked(isChecked);
            this.checkBox.setOnCheckedChangeListener(this);
        }

    }

    @Override
    public void setShowCheckbox(boolean show) {
        checkboxController.setShowCheckbox(show);
    }

    @Override
    public void setEnableCheckbox(boolean enabled) {
        checkboxController.setEnableCheckbox(enabled);
    }
}
