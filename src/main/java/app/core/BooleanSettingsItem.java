/*
 * Base for on/off settings entries: subclasses supply getValue and setValue, while isLocked and
 * isVisible default to unlocked and visible unless overridden.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public abstract class BooleanSettingsItem extends SettingsItem {
    public boolean isLocked() {
        return false;
    }

    public boolean isVisible() {
        return true;
    }

    public BooleanSettingsItem(String title, String subtitle, MessageValidateDialogTexts texts) {
        // Mask 8 makes SettingsItem drop the analytics callback, so boolean items never carry one.
        super(title, subtitle, texts, null, 8);
        Intrinsics.checkNotNullParameter(title, "title");
    }

    public abstract boolean getValue();

    public abstract void setValue(boolean value);
}
