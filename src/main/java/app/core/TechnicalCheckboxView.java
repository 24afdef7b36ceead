/*
 * A list row with a checkbox and a chevron, whose visibility and enabled state are handled by a
 * CheckboxController. Binding passes each item to the controller. A user toggle on an enabled
 * checkbox runs the row's action, while onCheckedChanged2 sets the checked state from code without
 * running it.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

public final class TechnicalCheckboxView extends SpidDividerViewHolder implements CompoundButton.OnCheckedChangeListener, CheckboxControl
{
    private final CheckboxController chevronController;
    private CheckBox checkBox;

    public TechnicalCheckboxView(final Context context, final Fragment fragment, final int layoutId) {
        super(context, fragment, layoutId);
        // The checkbox may be missing from the layout, which is why it is null-checked before the
        // listener is attached.
        this.checkBox = (CheckBox) this.findViewById(com.creatis_prod.bad.R.id.spid_technical_checkbox);
        final View chevron = this.findViewById(com.creatis_prod.bad.R.id.spid_technical_chevron);
        final CheckBox checkBox = this.checkBox;
        if (checkBox != null) {
            checkBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)this);
        }
        this.chevronController = new CheckboxController(this.checkBox, chevron);
    }

    @Override
    public final void bind(final ItemWrapper itemWrapper, final ItemWrapper prevItem, final ItemWrapper nextItem, final ItemViewHolder bindOptions, final PageProvider bindCallbacks) {
        super.bind(itemWrapper, prevItem, nextItem, bindOptions, bindCallbacks);
        this.chevronController.updateCheckbox(itemWrapper);
    }

    @Override
    public final boolean isCheckable() {
        return true;
    }

    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        // Toggling a disabled checkbox does not run performAction.
        if (this.checkBox.isEnabled()) {
            this.performAction();
        }
    }

    @Override
    public final void onCheckedChanged2(final boolean checked) {
        final CheckBox checkBox = this.checkBox;
        if (checkBox != null) {
            // The listener is detached around setChecked so this change from code does not reach
            // onCheckedChanged and run the action. It is reattached right after.
            checkBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);
            this.checkBox.setChecked(checked);
            this.checkBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)this);
        }
    }

    @Override
    public final void setEnableCheckbox(final boolean enableCheckbox) {
        this.chevronController.setEnableCheckbox(enableCheckbox);
    }

    @Override
    public final void setShowCheckbox(final boolean showCheckbox) {
        this.chevronController.setShowCheckbox(showCheckbox);
    }
}
