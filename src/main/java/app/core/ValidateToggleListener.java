/*
 * Keeps a button's enabled state equal to a compound button's checked state.
 */
package app.core;

import android.widget.Button;
import android.widget.CompoundButton;

final class ValidateToggleListener implements CompoundButton.OnCheckedChangeListener {
    private Button button;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checked enables the button and unchecked disables it, matching the box state on every
        // change.
        button.setEnabled(b);
    }

    ValidateToggleListener(Button button) {
        this.button = button;
    }

}
