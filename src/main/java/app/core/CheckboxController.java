/*
 * Keeps show and enable flags for a row checkbox and applies them to the checkbox and chevron each
 * time updateCheckbox runs for a bound item; the setters alone change no view.
 */
package app.core;

import android.view.View;
import android.widget.CheckBox;

import com.creatis_prod.bad.R;

public final class CheckboxController implements CheckboxControl {
    private CheckBox checkBox;
    private View chevron;
    private boolean showCheckbox = false;
    private boolean enableCheckbox = true;


    public CheckboxController(CheckBox checkBox, View chevron) {
        this.checkBox = checkBox;
        this.chevron = chevron;
    }

    @Override
    public void setShowCheckbox(boolean show) {
        this.showCheckbox = show;
    }

    @Override
    public void setEnableCheckbox(boolean enable) {
        this.enableCheckbox = enable;
    }

    public final void updateCheckbox(ItemWrapper listItem) {
        if (this.checkBox != null) {
            // listItem.data must be a SelectableItem, or this cast throws.
            SelectableItem itemData = (SelectableItem) listItem.data;
            // Items that are not selectable leave the checkbox and chevron exactly as they were.
            if (itemData.isSelectable()) {
                if (this.showCheckbox) {
                    if (this.chevron != null) {
                        this.chevron.setVisibility(View.GONE);
                    }
                    this.checkBox.setBackgroundResource(R.drawable.transparent);
                    this.checkBox.setVisibility(View.VISIBLE);
                    this.checkBox.setEnabled(true);
                    // A checked box stays enabled even when enabling is off: with enableCheckbox
                    // false, a checked box stays enabled and an unchecked one is disabled.
                    if (!this.enableCheckbox && !this.checkBox.isChecked()) {
                        this.checkBox.setEnabled(false);
                    }
                } else {
                    // Only the checkbox is hidden here; the chevron's visibility is left as it
                    // was.
                    this.checkBox.setVisibility(View.GONE);
                }
            } else {
                return;
            }
        }
    }
}
