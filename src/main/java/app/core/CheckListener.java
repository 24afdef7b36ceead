/*
 * Switch listener that forwards each checked-state change of a SwitchRowView, together with the
 * SettingsItem it was bound for, to that row's onTapListener.
 */
package app.core;

import android.widget.CompoundButton;

final class CheckListener implements CompoundButton.OnCheckedChangeListener {
    private SettingsItem item;
    private SwitchRowView owner;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


        this.owner.onTapListener.invoke(this.item, isChecked);
    }

    CheckListener(SettingsItem item, SwitchRowView owner) {
        this.item = item;
        this.owner = owner;
    }
}
